/*
 * Calls the helpers of Main and MainShow side by side, giving both copies the same input so they
 * must give the same output. The activities are only built, never created, so only their plain
 * methods are called. The hdpi qualifier fixes the density at 1.5 for the dp and px conversions.
 */
package com.example.pyrc;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job 15: the helper calls of Main and MainShow (each class has its own copy of most). */
public class HelperCallsTest extends AppHarness {

    /**
     * Function shape for doXMLParse, which throws a checked exception and so cannot be a
     * java.util.function.Function.
     */
    interface Xml {
        Map<String, String> parse(String xml) throws Exception;
    }

    /**
     * Function shape for the three-argument formatUrlMap.
     */
    interface UrlMap {
        String format(Map<String, String> map, boolean encode, boolean lower);
    }

    @Test
    @Config(qualifiers = "hdpi")
    public void helperRules() throws Exception {
        Main main = Robolectric.buildActivity(Main.class).get();
        MainShow show = Robolectric.buildActivity(MainShow.class).get();

        for (BiFunction<String, String, String> value : new BiFunction[]{
                (BiFunction<String, String, String>) Main::getValueByName, (BiFunction<String, String, String>) MainShow::getValueByName}) {
            // getValueByName reads a name=value pair from a query or from a bare string. nameid
            // matches its own pair and not the one inside tnameid=9. A missing name or a null url
            // gives an empty string.
            assertEquals("3", value.apply("http://h/chat/?nameid=3&tnameid=9", "nameid"));
            assertEquals("9", value.apply("http://h/chat/?nameid=3&tnameid=9", "tnameid"));
            assertEquals("", value.apply("http://h/chat/?nameid=3", "leixing"));
            assertEquals("5", value.apply("leixing=5", "leixing"));
            assertEquals("", value.apply(null, "leixing"));
        }

        // fuc_ppid_url reads these two statics. It appends appid and DateTime after ? or after &,
        // depending on whether the url already has a query, and it leaves a url that already
        // carries appid unchanged.
        pyrc_Config.pyrcappid = "a1";
        Main.xttime = 99L;
        assertEquals("http://h/x.asp?id=2&appid=a1&DateTime=99", main.fuc_ppid_url("http://h/x.asp?id=2"));
        assertEquals("http://h/x.asp?appid=a1&DateTime=99", main.fuc_ppid_url("http://h/x.asp"));
        assertEquals("http://h/x.asp?appid=b2", main.fuc_ppid_url("http://h/x.asp?appid=b2"));

        // isNumeric accepts only strings of digits, the empty string included; a sign or a letter
        // fails.
        for (Predicate<String> numeric : new Predicate[]{(Predicate<String>) main::isNumeric, (Predicate<String>) show::isNumeric}) {
            assertTrue(numeric.test("2024"));
            assertTrue(numeric.test(""));
            assertFalse(numeric.test("12a"));
            assertFalse(numeric.test("-1"));
        }

        // The TreeMap sorts the keys, and the blank key is left out of the output. With encode,
        // values are URL-encoded as UTF-8, so a space becomes + and & becomes %26; with lower,
        // keys are lowercased.
        Map<String, String> params = new TreeMap<>();
        params.put("nonce", "a b&c");
        params.put("Body", "职位");
        params.put(" ", "blank key");
        Map<String, String> empty = new TreeMap<>();
        Map<String, String> noValue = new TreeMap<>();
        noValue.put("k", null);
        for (UrlMap url : new UrlMap[]{Main::formatUrlMap, MainShow::formatUrlMap}) {
            assertEquals("Body=职位&nonce=a b&c", url.format(params, false, false));
            assertEquals("body=%E8%81%8C%E4%BD%8D&nonce=a+b%26c", url.format(params, true, true));
            // An empty map gives an empty string, while a null value makes the whole result null.
            assertEquals("", url.format(empty, true, false));
            assertNull(url.format(noValue, true, false));
        }

        // The LinkedHashMap keeps insertion order, and the XML follows it with one element for
        // each entry inside xml.
        Map<String, String> fields = new LinkedHashMap<>();
        fields.put("appid", "a1");
        fields.put("body", "职位");
        for (Function<Map<String, String>, String> xml : new Function[]{
                (Function<Map<String, String>, String>) Main::GetMapToXML, (Function<Map<String, String>, String>) MainShow::GetMapToXML}) {
            assertEquals("<xml><appid>a1</appid><body>职位</body></xml>", xml.apply(fields));
        }

        File secret = File.createTempFile("secret", ".txt");
        Files.write(secret.toPath(), "SECRET".getBytes());
        for (Xml xml : new Xml[]{Main::doXMLParse, MainShow::doXMLParse}) {
            // The parser trims the text and collapses the whitespace inside it, so the code text
            // becomes OK now. It keeps the inner markup of an element with children as a string
            // and gives an empty string for an empty element. It reads only the root's direct
            // children: three here.
            Map<String, String> m = xml.parse("<?xml version=\"1.0\" encoding=\"GBK\"?><xml><code>  OK \n now </code>"
                    + "<item><id>7</id><tags><tag>a</tag>b</tags></item><empty/></xml>");
            assertEquals("OK now", m.get("code"));
            assertEquals("<id>7</id><tags><tag>a</tag>b</tags>", m.get("item"));
            assertEquals("", m.get("empty"));
            assertEquals(3, m.size());
            // A DOCTYPE declaring an external entity that names the temporary file still parses,
            // but the entity adds nothing to the text, so a stays x.
            Map<String, String> external = xml.parse("<?xml version=\"1.0\"?><!DOCTYPE xml [<!ENTITY e SYSTEM \""
                    + secret.toURI() + "\">]><xml><a>x&e;</a></xml>");
            assertEquals("x", external.get("a"));
            // Empty input gives null rather than a map.
            assertNull(xml.parse(""));
        }

        byte[] png = png();
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(png));
        String base64 = Base64.encodeToString(png, Base64.DEFAULT);
        // Both decoders restore the png at its original size, checked against ImageIO's reading of
        // the same bytes.
        for (Bitmap bitmap : new Bitmap[]{Main.base64ToBitmap(base64), MainShow.base64ToBitmap(base64)}) {
            assertEquals(image.getWidth(), bitmap.getWidth());
            assertEquals(image.getHeight(), bitmap.getHeight());
        }

        Context context = RuntimeEnvironment.getApplication(); // hdpi: 1.5 px a dp, rounded half up
        // 3 dp is 4.5 px, which rounds half up to 5; 40 dp is exactly 60 px.
        assertEquals(5, Main.dip2px(context, 3));
        assertEquals(5, MainShow.dip2px(context, 3));
        assertEquals(60, Main.dip2px(context, 40));
        // 5 px is about 3.33 dp, which rounds to 3; 6 px is exactly 4 dp.
        assertEquals(3, Main.px2dp(context, 5));
        assertEquals(3, MainShow.px2dp(context, 5));
        assertEquals(4, MainShow.px2dp(context, 6));
    }
}
