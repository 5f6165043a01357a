package telrivio.android

import android.app.Activity
import android.os.Bundle

/**
 * Started in a new, cleared task to close the app: it finishes at once, leaving no screen behind.
 */
class FakeActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        finish()
    }
}
