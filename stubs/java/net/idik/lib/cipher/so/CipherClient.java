package net.idik.lib.cipher.so;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Stand-in for the cipher.so library, which hides the app's URLs in a native library. Nothing is
 * decoded here: each value comes from the settings file cipher.properties on the class path
 * (stubs/resources), which points at the local data server in stubs/.
 */
public final class CipherClient {
    private static Properties settings;

    /**
     * A name absent from cipher.properties gives null here, while each of the library's generated
     * accessors returns a string built into the app.
     */
    private static synchronized String value(String name) {
        if (settings == null) {
            settings = new Properties();
            try (InputStream in = CipherClient.class.getResourceAsStream("/cipher.properties")) {
                settings.load(in);
            } catch (IOException | NullPointerException e) {
                throw new IllegalStateException("cipher.properties is missing from the class path", e);
            }
        }
        return settings.getProperty(name);
    }

    public static String MyApplication_dbUrl() { return value("MyApplication_dbUrl"); }
    public static String MyApplication_firebase_database_url() { return value("MyApplication_firebase_database_url"); }
    public static String MyApplication_url_1() { return value("MyApplication_url_1"); }
    public static String MyApplication_url_2() { return value("MyApplication_url_2"); }
    public static String JSONParser_Url() { return value("JSONParser_Url"); }
    public static String HomeFragment_getLiveSeries() { return value("HomeFragment_getLiveSeries"); }
    public static String FixtureFragment_base_url() { return value("FixtureFragment_base_url"); }
    public static String TeamMatchesActivity_url() { return value("TeamMatchesActivity_url"); }
    public static String SeriesMatchesFragment_url() { return value("SeriesMatchesFragment_url"); }
    public static String PointsTableFragment_url() { return value("PointsTableFragment_url"); }
    public static String SeriesSquadsFragment_url() { return value("SeriesSquadsFragment_url"); }
    public static String RankingsHomeFragment_getdata() { return value("RankingsHomeFragment_getdata"); }
    public static String TeamRankingFrag_getList() { return value("TeamRankingFrag_getList"); }
    public static String PlayerRankingFrag_category_url() { return value("PlayerRankingFrag_category_url"); }
}
