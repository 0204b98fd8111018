// Stand-in for Anko (not served by any registry here): the block runs on a background thread.
package org.jetbrains.anko

import java.util.concurrent.Executors
import java.util.concurrent.Future

private val backgroundExecutor = Executors.newCachedThreadPool()

fun <T> T.doAsync(task: T.() -> Unit): Future<Unit> = backgroundExecutor.submit<Unit> { task() }
