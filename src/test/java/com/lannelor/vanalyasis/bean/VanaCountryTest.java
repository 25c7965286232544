/*
 * Sorts five VanaCountry entries with Collections.sort, using their own ordering, and checks the
 * order and each entry's first letter in one joined string.
 */
package com.lannelor.vanalyasis.bean;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Countries sort by the pinyin of their names; the prefixed China comes first, non-letters last. */
@RunWith(RobolectricTestRunner.class)
public class VanaCountryTest {

    @Test
    public void sortsByPinyinWithChinaFirstAndNonLettersLast() {
        List<VanaCountry> countries = new ArrayList<>();
        countries.add(new VanaCountry("美国", "840"));
        countries.add(new VanaCountry("1号地区", "999"));
        countries.add(new VanaCountry("阿富汗", "004"));
        countries.add(new VanaCountry("阿阿阿中国", "156"));
        countries.add(new VanaCountry("重庆", "500"));
        Collections.sort(countries);
        StringBuilder order = new StringBuilder();
        for (VanaCountry c : countries) {
            order.append(c.getChnname()).append(':').append(c.getFirstLetter()).append(' ');
        }
        // The trailing space comes from the loop appending one after each entry; the prefixed name
        // is read back as plain 中国, and 重 sorts under Z.
        assertEquals("中国:A 阿富汗:A 美国:M 重庆:Z 1号地区:# ", order.toString());
    }
}
