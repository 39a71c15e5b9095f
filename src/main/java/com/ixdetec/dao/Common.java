package com.ixdetec.dao;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Values shared by the contact code.
 */
public final class Common {

    /**
     * Every contact type a profile can show, in the order lists show them: the IxdeTec ID (10)
     * first, then phone, e-mail, Facebook, Twitter, Google and VK as PBContactType numbers them.
     */
    public static final List<Integer> ALL_CONTACT_TYPES =
            Collections.unmodifiableList(Arrays.asList(10, 1, 2, 3, 4, 5, 7));

    private Common() {
    }
}
