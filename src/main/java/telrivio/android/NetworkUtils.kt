package telrivio.android

import android.content.Context
import android.net.ConnectivityManager
import android.util.Patterns
import io.reactivex.disposables.Disposable

/**
 * Connection checks, the password rule and the input checks that the screens bind to text fields.
 * The password rule is the one R.string.password_error states.
 */
class NetworkUtils private constructor() {

    fun isConnected(context: Context): Boolean = isNetworkAvailable(context)

    /** An empty string means no format problem, else the message to show. */
    fun formatPassword(password: String): String =
        if (password.isEmpty() || isValidPassword(password)) "" else PASSWORD_ERROR

    /** At least 8 characters with an upper-case letter, a lower-case letter and a digit. */
    fun isValidPassword(password: String): Boolean =
        password.length >= 8 && password.any { it.isUpperCase() } &&
            password.any { it.isLowerCase() } && password.any { it.isDigit() }

    fun isValidEmail(email: String): Boolean =
        email.isEmpty() || Patterns.EMAIL_ADDRESS.matcher(email).matches()

    companion object {
        @JvmField
        val INSTANCE = NetworkUtils()

        // The text of R.string.password_error, which the fields show as their error; this
        // object has no Context to read the resource.
        const val PASSWORD_ERROR =
            "La password deve avere almeno 8 caratteri, con almeno una lettera maiuscola, una lettera minuscola e un numero"

        fun isNetworkAvailable(context: Context): Boolean {
            val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            return manager.activeNetworkInfo?.isConnected == true
        }

        fun dispose(disposable: Disposable?) {
            if (disposable != null && !disposable.isDisposed) disposable.dispose()
        }
    }
}
