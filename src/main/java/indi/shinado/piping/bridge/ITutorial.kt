package indi.shinado.piping.bridge

interface ITutorial {
    /**
     * Asks the user to make this app the default home; the callback gets whether it now is.
     */
    fun goSetDefaultHomeApp(from: String, callback: (Boolean) -> Unit)
}
