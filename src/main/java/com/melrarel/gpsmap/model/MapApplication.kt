/*
 * Application subclass that installs multidex as soon as its base context is attached, then in
 * onCreate builds the Dagger component from an ApiModule over itself and initialises Hawk storage;
 * getApiComponent hands that single component to callers.
 */
package com.melrarel.gpsmap.model

import android.app.Application
import android.content.Context
import android.support.multidex.MultiDex
import android.support.multidex.MultiDexApplication

import com.melrarel.gpsmap.model.dagger.ApiComponent
import com.melrarel.gpsmap.model.dagger.ApiModule
import com.melrarel.gpsmap.model.dagger.DaggerApiComponent
import com.orhanobut.hawk.Hawk

class MapApplication : MultiDexApplication() {

    private lateinit var mApiComponent: ApiComponent



    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        MultiDex.install(this);
    }

    override fun onCreate() {
        super.onCreate()
        //Injects Dagger Component
        mApiComponent = DaggerApiComponent.builder().apiModule(ApiModule(this)).build()
        Hawk.init(this).build()
    }

    /**
     * Only onCreate sets the component, so calling this before onCreate throws
     * UninitializedPropertyAccessException.
     */
    fun getApiComponent(): ApiComponent {
        return mApiComponent
    }
}
