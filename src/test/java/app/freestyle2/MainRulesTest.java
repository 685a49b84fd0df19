package app.freestyle2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MainRulesTest {
    private final Locale deviceLocale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(deviceLocale);
    }

    @Test
    public void languageCodes() throws Exception {
        Method toLanguageCode = LanguageCodes.class.getDeclaredMethod("toLanguageCode", Locale.class);
        toLanguageCode.setAccessible(true);
        assertEquals("es_lat", toLanguageCode.invoke(null, new Locale("es", "419")));
        assertEquals("pt_br", toLanguageCode.invoke(null, new Locale("pt", "BR")));
        assertEquals("id", LanguageCodes.getLanguageCode(LanguageCodes.getLocales().indexOf(new Locale("id"))));
        assertEquals("en", LanguageCodes.getLanguageCode(LanguageCodes.getLocales().size()));

        Locale.setDefault(new Locale("de", "AT"));
        assertEquals("de", LanguageCodes.getCurrentLanguageCode());
        Locale.setDefault(new Locale("xh"));
        assertEquals("en-US", LanguageCodes.getCurrentLanguageCode());
    }

    @Test
    public void analyticsLeavesOutWhatIsNotSet() {
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(null);
        AnalyticsLogger.logActivityEvent(analytics, "MainActivity", "PlayActivity", "", 0, false);
        String unset = ShadowLog.getLogsForTag("FirebaseAnalytics").get(0).msg;
        assertTrue(unset, unset.startsWith("started_activity") && unset.contains("record=false"));
        assertFalse(unset, unset.contains("language") || unset.contains("beat"));

        AnalyticsLogger.logActivityEvent(analytics, "MainActivity", "PlayActivity", "fr", 2, true);
        String set = ShadowLog.getLogsForTag("FirebaseAnalytics").get(1).msg;
        assertTrue(set, set.contains("language=fr") && set.contains("beat=2") && set.contains("record=true"));
    }

    @Test
    public void timeIsPaddedToTwoDigits() {
        assertEquals("00:00", TimeFormatter.formatDuration(0));
        assertEquals("01:05", TimeFormatter.formatDuration(65));
        assertEquals("62:05", TimeFormatter.formatDuration(3725));
    }
}
