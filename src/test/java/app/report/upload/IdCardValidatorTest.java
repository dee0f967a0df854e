package app.report.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import org.junit.Test;

public class IdCardValidatorTest {
    /** A wrong length takes the length error; a well-formed number stops at the hidden tables and is not passed;
     *  no number at all is not passed either. */
    @Test
    public void rejectsWrongLengthAndDoesNotPassWithoutItsTables() {
        String lengthError = HexDecryptUtils.decrypt(new byte[]{}, 180);
        assertEquals(lengthError, IdCardValidator.validateIdCard("12345"));
        String answer = IdCardValidator.validateIdCard("11010519491231002X");
        assertNotEquals(lengthError, answer);
        assertNotEquals("", answer);
        assertNotEquals(Base64DecryptUtils.decrypt(new byte[]{}, 114), IdCardValidator.validateIdCard(null));
    }
}
