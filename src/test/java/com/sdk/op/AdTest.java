/*
 * Tests the ad commands through MainActivity. Before each test the ADHelper singleton is cleared
 * and InitAd is run. CacheAd answers at once, while loading finishes only when the main looper
 * runs. IsPlayAd answers "0" when the ad is ready and "1" when it is not, and PlayAd answers with
 * res and adunit. The setting commands are checked through the lines logged under "MobileAds".
 */
package com.sdk.op;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.longyou.changwutuan.PluginTestBase;

import org.junit.Before;
import org.junit.Test;

public class AdTest extends PluginTestBase {

    @Before
    public void initAd() throws Exception {
        // The static instance would otherwise carry cached ads from one test into the next.
        ADHelper._Instance = null;
        run("{\"type\":\"InitAd\",\"appid\":\"app\"}");
    }

    String isPlayAd(String adtype, String extra) throws Exception {
        // extra is a raw JSON fragment that starts with a comma, or is empty.
        run("{\"type\":\"IsPlayAd\",\"adtype\":\"" + adtype + "\"" + extra + "}");
        return reply().getString("res");
    }

    void cache(String adtype, String unit) {
        // No idle here: the reply is checked before the ad has had a chance to load.
        activity.Function("{\"type\":\"CacheAd\",\"adtype\":\"" + adtype + "\",\"adunit\":\"" + unit
                + "\",\"id\":\"r1\",\"usersn\":\"u1\"}");
    }

    @Test
    public void initAdAnswersAfterInit() throws Exception {
        assertEquals("InitAd", reply().getString("type"));
        assertTrue(lastLog("MobileAds").contains("testDeviceIds=[C09432206BFAB1C023CF8FCAA989CE75]"));
    }

    @Test
    public void cacheAdAnswersAtOnceAndIsPlayAdTellsWhenLoaded() throws Exception {
        for (String adtype : new String[] {"1", "2", "3"}) {
            cache(adtype, "unit" + adtype);
            // The CacheAd reply is already there before the looper runs.
            assertEquals(adtype, reply().getString("adtype"));
            // The check runs before the run's idle loads the ad, so the first answer is "1" and
            // the second, after loading, is "0".
            assertEquals("1", isPlayAd(adtype, ",\"id\":\"r1\""));
            assertEquals("0", isPlayAd(adtype, ",\"id\":\"r1\""));
        }
        // For type 3, readiness is tied to the id, so an unknown id is not ready.
        assertEquals("1", isPlayAd("3", ",\"id\":\"unknown\""));
        cache("4", "unit4");
        assertEquals("4", reply().getString("adtype"));
        // Type 4 answers "0" without caching or an id.
        assertEquals("0", isPlayAd("4", ""));
    }

    @Test
    public void aBlankUnitNeverBecomesReady() throws Exception {
        for (String adtype : new String[] {"1", "2", "3"}) {
            cache(adtype, "");
            idle();
            // Even after the looper runs, a blank unit never loads.
            assertEquals("1", isPlayAd(adtype, ",\"id\":\"r1\""));
        }
    }

    @Test
    public void playAdAnswersWhenTheAdIsDone() throws Exception {
        cache("2", "inter");
        cache("3", "reward");
        idle();
        int before = replies().size();
        activity.Function("{\"type\":\"PlayAd\",\"adtype\":\"2\",\"adunit\":\"inter\"}");
        // PlayAd for an interstitial sends nothing until the looper runs.
        assertEquals(before, replies().size());
        idle();
        assertEquals("0", reply().getString("res"));
        assertEquals("inter", reply().getString("adunit"));
        run("{\"type\":\"PlayAd\",\"adtype\":\"3\",\"adunit\":\"reward\",\"id\":\"r1\"}");
        assertEquals("0", reply().getString("res"));
        assertEquals("reward", reply().getString("adunit"));
        // Exactly one reply each for the interstitial and the rewarded ad.
        assertEquals(before + 2, replies().size());
    }

    @Test
    public void playAdForAnAdNotLoadedAnswersOne() throws Exception {
        run("{\"type\":\"PlayAd\",\"adtype\":\"2\",\"adunit\":\"inter\"}");
        // An ad that was never cached answers "1" and still names its unit.
        assertEquals("1", reply().getString("res"));
        assertEquals("inter", reply().getString("adunit"));
        run("{\"type\":\"PlayAd\",\"adtype\":\"3\",\"adunit\":\"reward\",\"id\":\"r1\"}");
        assertEquals("1", reply().getString("res"));
        assertEquals("reward", reply().getString("adunit"));
    }

    @Test
    public void playBannerPutsItOnScreenAndAnswersOnItsNextLoad() throws Exception {
        cache("1", "banner");
        idle();
        run("{\"type\":\"PlayAd\",\"adtype\":\"1\",\"adunit\":\"banner\"}");
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The banner is expected to be added as the first child of the content frame.
        assertTrue(content.getChildAt(0) instanceof AdView);
        assertEquals("0", reply().getString("res"));
        assertEquals("banner", reply().getString("adunit"));
    }

    @Test
    public void adSettingsReachTheAdService() throws Exception {
        run("{\"type\":\"SetAdVideoVolume\",\"volume\":\"5\"}");
        // A volume of "5" is expected to reach the service as 0.5.
        assertEquals("setAppVolume 0.5", lastLog("MobileAds"));
        // These flags are inverted: "0" means muted, child-directed or under age, and "1" means
        // the opposite.
        run("{\"type\":\"SetAdMuted\",\"isMuted\":\"0\"}");
        assertEquals("setAppMuted true", lastLog("MobileAds"));
        run("{\"type\":\"SetAdMuted\",\"isMuted\":\"1\"}");
        assertEquals("setAppMuted false", lastLog("MobileAds"));
        run("{\"type\":\"SetChild\",\"isTreatment\":\"0\"}");
        assertTrue(lastLog("MobileAds").contains("childDirected=1"));
        run("{\"type\":\"SetChild\",\"isTreatment\":\"1\"}");
        assertTrue(lastLog("MobileAds").contains("childDirected=0"));
        run("{\"type\":\"SetUnderAge\",\"isConsent\":\"0\"}");
        assertTrue(lastLog("MobileAds").contains("underAgeOfConsent=1"));
        run("{\"type\":\"SetUnderAge\",\"isConsent\":\"1\"}");
        assertTrue(lastLog("MobileAds").contains("underAgeOfConsent=0"));
        run("{\"type\":\"SetContentRating\",\"ContentRating\":\"GADMaxAdContentRatingTeen\"}");
        assertTrue(lastLog("MobileAds").contains("maxAdContentRating=T "));
        // An unknown rating falls back to G.
        run("{\"type\":\"SetContentRating\",\"ContentRating\":\"Unknown\"}");
        assertTrue(lastLog("MobileAds").contains("maxAdContentRating=G "));
        // Only the InitAd reply exists; none of the settings commands answers.
        assertEquals(1, replies().size());
    }
}
