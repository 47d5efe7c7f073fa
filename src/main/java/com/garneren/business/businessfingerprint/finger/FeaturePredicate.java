/*
 * Wraps a PackageManager as a Predicate over feature-name strings. The predicate is true when the
 * device declares that system feature, so a list of features can be checked with stream matching.
 */
package com.garneren.business.businessfingerprint.finger;

import android.content.pm.PackageManager;

import java.util.function.Predicate;

final class FeaturePredicate implements Predicate<String> {


    private final PackageManager packageManager;

    private FeaturePredicate(PackageManager packageManager) {
        this.packageManager = packageManager;
    }

    static Predicate<String> create(PackageManager packageManager) {
        return new FeaturePredicate(packageManager);
    }

    @Override
    public boolean test(String feature) {
        return packageManager.hasSystemFeature(feature);
    }
}
