/*
 * Holds the app's supported languages. The map links each language code to an upper bound for
 * rhyme ids, and a list of Locales is built from its keys when the class loads, sorted by display
 * name. That sorted list backs the language spinner, so spinner positions are indexes into it. The
 * other methods convert between spinner positions, Locales and the lowercase codes sent elsewhere.
 */
package app.freestyle2;

import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public abstract class LanguageCodes {
    private static List<Locale> locales;
    /**
     * Each value is the exclusive bound that RhymeLoader passes to Random.nextInt when it draws
     * ids for that language.
     */
    public static final Map<String, Integer> idByLanguage = new HashMap<>() {
        {
            put("af", 1488);
            put("ar", 1303);
            put("az", 1436);
            put("bg", 1461);
            put("bs", 1475);
            put("ca", 1506);
            put("cs", 1462);
            put("cy", 1470);
            put("da", 1446);
            put("de", 2983);
            put("el", 1479);
            put("en", 2506);
            put("en-us", 7037);
            put("eo", 1507);
            put("es", 1389);
            put("et", 1415);
            put("eu", 1487);
            put("fa", 1406);
            put("fi", 1450);
            put("fr", 1505);
            put("hi", 1449);
            put("hr", 1463);
            put("hu", 1435);
            put("hy", 1401);
            put("id", 1495);
            put("it", 1418);
            put("ka", 1462);
            put("kn", 1493);
            put("ko", 1519);
            put("la", 1438);
            put("lt", 1480);
            put("lv", 1364);
            put("mk", 1443);
            put("ml", 1415);
            put("ms", 1485);
            put("nl", 1451);
            put("no", 1475);
            put("pl", 1433);
            put("pt", 1948);
            put("ro", 1448);
            put("ru", 1159);
            put("sk", 1473);
            put("sl", 1500);
            put("sq", 1464);
            put("sr", 1457);
            put("sv", 1462);
            put("ta", 1493);
            put("tr", 1451);
            put("ur", 1407);
            put("vi", 1435);
            put("zh", 1525);
        }
    };

    static {
        // Static initializers run in textual order, so the map above is already filled when
        // initLocales reads its keys.
        initLocales();
    }

    /**
     * Names are rendered in the default locale at call time, while the order was fixed by the
     * names at class-load time.
     */
    public static String[] getDisplayNames() {
        String[] out = new String[locales.size()];
        for (int i = 0; i < locales.size(); i++) {
            out[i] = locales.get(i).getDisplayName();
        }
        return out;
    }

    /**
     * Each language match replaces best, and the loop stops early only when the country matches
     * too. For example, with a device locale of en_GB and only en in the list, en's code is
     * returned. When no language matches, the result is en-US.
     */
    public static String getCurrentLanguageCode() {
        Locale defaultLocale = Locale.getDefault();
        String lang = defaultLocale.getLanguage();
        String country = defaultLocale.getCountry();
        Locale best = null;
        for (Locale locale: getLocales()) {
            if (locale.getLanguage().equalsIgnoreCase(lang)) {
                best = locale;
                if (locale.getCountry().equals(country)) {
                    best = locale;
                    break;
                }
            }
        }
        if (best == null) {
            return "en-US";
        } else {
            return toLanguageCode(best);
        }
    }

    /**
     * Any position at or past the end of the list returns en.
     */
    public static String getLanguageCode(int spinnerIndex) {
        if (spinnerIndex >= locales.size()) {
            return "en";
        } else {
            return toLanguageCode(locales.get(spinnerIndex));
        }
    }

    public static List<Locale> getLocales() {
        return locales;
    }

    /**
     * Only the language part is compared. The result is the first match, or 0 when nothing
     * matches, so an unknown locale selects the first spinner entry.
     */
    private static int indexOfLanguage(Locale locale) {
        int index = 0;
        for (int i = 0; i < locales.size(); i++) {
            if (locales.get(i).getLanguage().equalsIgnoreCase(locale.getLanguage())) {
                index = i;
                break;
            }
        }

        return index;
    }

    /**
     * Assumes the spinner's entries are in the same order as locales.
     */
    public static Locale getSelectedLocale(Spinner spinner) {
        return locales.get(spinner.getSelectedItemPosition());
    }

    private static int compareDisplayNames(Locale a, Locale b) {
        return a.getDisplayName().compareTo(b.getDisplayName());
    }

    /**
     * Latin American Spanish (es with region 419) maps to es_lat. Java's legacy code "in" maps to
     * id. Other locales become their lowercased toString with hyphens turned into underscores; for
     * example, Locale("pt", "BR") gives "pt_br".
     */
    private static String toLanguageCode(Locale locale) {
        if ("es".equals(locale.getLanguage()) && "419".equals(locale.getCountry())) {
            return "es_lat";
        } else {
            return "hy".equals(locale.getLanguage()) ? ("EAST".equals(locale.getLanguage()) ? "hy" : "hy_arevmda") : ("in".equals(locale.getLanguage()) ? "id" : locale.toString().toLowerCase().replace("-", "_"));
        }
    }

    /**
     * Only an underscore separates language from country: "pt_BR" gives language pt and country
     * BR, and anything after a second underscore is dropped.
     */
    public static Locale parseLocale(String code) {
        if (code.contains("_")) {
            String[] parts = code.split("_");
            return new Locale(parts[0], parts[1]);
        } else {
            return new Locale(code);
        }
    }

    private static void initLocales() {
        List<Locale> sortedLocales = new ArrayList<>();

        for (String code : idByLanguage.keySet()) {
            Locale locale = parseLocale(code);
            sortedLocales.add(locale);
        }

        // HashMap key order is unspecified, so sorting by display name is what makes the spinner
        // order stable and alphabetical in the locale that was current at load time.
        Collections.sort(sortedLocales, (a, b) -> compareDisplayNames(a, b));
        for (Locale l: sortedLocales) {
            l.getLanguage();
            l.getDisplayName();
        }

        locales = sortedLocales;
    }

    public static void selectLocale(Spinner languageSpinner, Locale locale) {
        languageSpinner.setSelection(indexOfLanguage(locale));
    }
}
