// Stands in for materialshowcaseview's IShowcaseListener (uk.co.deanwild:materialshowcaseview is not served in the Maven registry).
package uk.co.deanwild.materialshowcaseview

interface IShowcaseListener {
    fun onShowcaseDisplayed(showcaseView: MaterialShowcaseView)

    fun onShowcaseDismissed(showcaseView: MaterialShowcaseView)
}
