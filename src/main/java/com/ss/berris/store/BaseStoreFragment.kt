package com.ss.berris.store

import androidx.fragment.app.Fragment

/**
 * A page of the store screen.
 */
open class BaseStoreFragment : Fragment() {

    /**
     * Pages with a bottom bar reveal it here; the base has none.
     */
    open fun showBottomBar() {
    }
}
