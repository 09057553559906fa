/*
 * Checks the string-keyed attribute map: JSON round trips, merging versus replacing on parse, how
 * bad input is handled, and typed getters with defaults.
 */
package com.quanetra.plugin.oceansdk;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ODataTest {

    @Test
    public void roundTrip() {
        OData.BaseData data = new OData.BaseData();
        data.SetData("s", "a\"b|c");
        data.SetInt("i", 7);
        data.SetBool("b", true);
        OData.BaseData copy = new OData.BaseData();
        copy.StringToData(data.DataToString());
        // The maps compare equal after parsing, which shows that SetInt and SetBool store values
        // in the same form parsing yields.
        assertEquals(data.m_attMap, copy.m_attMap);
    }

    @Test
    public void stringToDataKeepsOrClears() {
        OData.BaseData data = new OData.BaseData();
        data.StringToData("{\"a\":\"1\",\"n\":2}");
        data.StringToData("{\"b\":\"x\"}", false);
        // Numbers parsed from JSON are kept as strings, and keys keep their insertion order.
        String kept = "{\"a\":\"1\",\"n\":\"2\",\"b\":\"x\"}";
        assertEquals(kept, data.DataToString());
        for (String bad : new String[]{null, "", "not json", "[1]"}) {
            // Invalid or non-object input leaves the map untouched even when clearing is
            // requested, so clearing takes effect only after a successful parse.
            data.StringToData(bad, true);
            assertEquals(kept, data.DataToString());
        }
        data.StringToData("{\"c\":\"y\"}", true);
        assertEquals("{\"c\":\"y\"}", data.DataToString());
    }

    @Test
    public void gettersAndCopy() {
        OData.BaseData data = new OData.BaseData();
        data.StringToData("{\"n\":\"5\",\"s\":\"x\"}");
        assertEquals("", data.GetData("missing"));
        assertEquals(5, data.GetInt("n", -1));
        assertEquals(-1, data.GetInt("missing", -1));
        // A non-numeric value falls back to the default, just like a missing key.
        assertEquals(-1, data.GetInt("s", -1));
        OData.BaseData copy = new OData.BaseData();
        copy.CopyAtt(data, "s");
        copy.CopyAtt(data, "missing");
        assertEquals("{\"s\":\"x\"}", copy.DataToString());
    }
}
