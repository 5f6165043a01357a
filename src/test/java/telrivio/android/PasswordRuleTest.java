/*
 * Checks NetworkUtils' password rule case by case, and checks that its format message equals the
 * app's password_error string, so the constant and the resource cannot drift apart unnoticed.
 */
package telrivio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.telrivio.app.ws.atsuzzara.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PasswordRuleTest {

    private final NetworkUtils rule = NetworkUtils.INSTANCE;

    @Test
    public void aPasswordNeedsEightCharactersWithUpperLowerAndDigit() {
        assertTrue(rule.isValidPassword("Password1"));
        // Each failing case breaks exactly one condition: seven characters, no upper-case letter,
        // no lower-case letter, no digit.
        assertFalse(rule.isValidPassword("Passw0r"));
        assertFalse(rule.isValidPassword("password1"));
        assertFalse(rule.isValidPassword("PASSWORD1"));
        assertFalse(rule.isValidPassword("Passwordx"));
    }

    @Test
    public void theFormatErrorIsTheRulesTextAndNoneForEmptyOrValidInput() {
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.password_error), rule.formatPassword("corta"));
        // Empty input gives "" rather than the message, so an untouched field shows no error.
        assertEquals("", rule.formatPassword(""));
        assertEquals("", rule.formatPassword("Segreta22"));
    }
}
