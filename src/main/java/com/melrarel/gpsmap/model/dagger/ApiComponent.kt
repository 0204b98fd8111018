/*
 * Singleton-scoped Dagger component over ApiModule; its two inject overloads fill the injected
 * fields of the two view model types.
 */
package com.melrarel.gpsmap.model.dagger

import com.melrarel.gpsmap.viewmodel.MyViewModel
import com.melrarel.gpsmap.viewmodel.PlaceSearchViewModel

import dagger.Component

import javax.inject.Singleton

//Component Interface -> Referenced by Application Class
@Singleton
@Component(modules = [ApiModule::class])
interface ApiComponent {

    fun inject(viewModel: MyViewModel)
    fun inject(viewModel: PlaceSearchViewModel)

}
