/*
 * Checks that SelectCity.getUnsignedMap turns a reply into a map, and that a missing path or a
 * body that is not JSON gives an empty result instead of throwing.
 */
package com.obbeza.service.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.obbeza.AppTestCase;

import org.junit.Test;

import java.util.Collections;
import java.util.Map;

public class SelectCityTest extends AppTestCase {

    @Test
    public void cityListComesBackAsAMap() {
        Map<String, String> cities = SelectCity.getInstance()
                .getUnsignedMap("http://api.example/test/common/citylist", null, String.class).get();
        assertEquals("石家庄", cities.get("1"));
        assertEquals("郑州", cities.get("2"));
    }

    @Test
    public void notFoundAndBadBodyAreAbsent() {
        SelectCity selectCity = SelectCity.getInstance();
        // Unknown path: the result is absent rather than an exception.
        assertFalse(selectCity.getUnsignedMap("http://api.example/test/common/none", null, String.class).isPresent());
        // This path returns an image, so the body cannot be read as a map and the result is absent
        // as well.
        assertFalse(selectCity.getUnsignedMap("http://api.example/pictures/house1.png",
                Collections.singletonMap("id", "1"), String.class).isPresent());
    }
}
