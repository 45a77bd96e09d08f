package eldedor.japaneseconjugation.ui.fragment

import org.greenrobot.eventbus.EventBus

// Subclasses must declare at least one @Subscribe method.
abstract class BaseEventBusFragment : BaseFragment() {

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }
}
