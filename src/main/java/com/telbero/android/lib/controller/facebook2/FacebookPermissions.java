/*
 * Holds the login permission list, which starts with "public_profile" and "email"; the owner is
 * only stored.
 */
package com.telbero.android.lib.controller.facebook2;

import java.util.ArrayList;

public final class FacebookPermissions extends ArrayList<String> {
    final FacebookLogin owner;

    public FacebookPermissions(FacebookLogin owner) {
        this.owner = owner;
        add("public_profile");
        add("email");
    }
}
