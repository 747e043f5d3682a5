/*
 * Serves as a Compose DisposableEffect result that detaches the held observer from its lifecycle
 * when the effect is disposed.
 */
package com.pelririx.mindofchrist

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

class LifecycleObserverDisposable(
    private val lifecycle: Lifecycle,
    private val observer: LifecycleEventObserver,
) : DisposableEffectResult {
    override fun dispose() = lifecycle.removeObserver(observer)
}
