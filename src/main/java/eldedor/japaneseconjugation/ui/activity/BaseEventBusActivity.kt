package eldedor.japaneseconjugation.ui.activity

import org.greenrobot.eventbus.EventBus

// Subclasses must declare at least one @Subscribe method.
abstract class BaseEventBusActivity : BaseActivity() {

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }
}
