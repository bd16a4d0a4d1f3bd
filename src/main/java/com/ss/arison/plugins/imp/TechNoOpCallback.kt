/*
 * Gives ChartPresenter a callback whose onFinished does nothing, shared through one instance.
 */
package com.ss.arison.plugins.imp

import com.ss.arison.presenter.ChartPresenter.PresenterCallback

internal class TechNoOpCallback: PresenterCallback {

    override fun onFinished() {

    }

    companion object {
        val instance = TechNoOpCallback()
    }
}
