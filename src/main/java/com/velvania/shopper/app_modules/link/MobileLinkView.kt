package com.velvania.shopper.app_modules.link

/** The screen a [MobileLinkParser] routes for: it opens web pages and shows the parser's busy state. */
interface MobileLinkView {
    fun openUrl(url: String)

    fun setBusy(b: Boolean) {}

    fun onKvkkChanged(isApproved: Boolean) {}
}

/** The same interface under the name the screens implement it by. */
typealias LinkListener = MobileLinkView
