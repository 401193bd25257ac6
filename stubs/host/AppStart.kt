// The app's start in its host: the portal stand-in on 127.0.0.1, ApiClient/ApiClientImage pointed at
// it, and Robolectric launching the launcher activity, SplashActivity. Prints the screen it reached.
// Run: mvn test -Dtest=AppStart
import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.study.firebasecrash.Retrofit.ApiClient
import com.study.firebasecrash.Retrofit.ApiClientImage
import com.weldelin.amruthateacher.Activity.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import portal.PortalStub
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AppStart {
    @Test
    fun start() {
        val portal = PortalStub()
        portal.start()
        ApiClient.BASE_URL = portal.baseUrl
        ApiClientImage.BASE_URL = portal.baseUrl
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        println("Started SplashActivity; school portal stand-in at ${portal.baseUrl}")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        val next = shadowOf(splash).nextStartedActivity
        val screen = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
        println("Reached ${screen.javaClass.simpleName}, showing: " + texts(screen.window.decorView).joinToString(" | "))
        portal.stop()
    }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.ifEmpty { view.hint ?: "" }.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
