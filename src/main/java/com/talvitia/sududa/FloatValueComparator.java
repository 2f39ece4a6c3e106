/*
 * Orders Product objects in ascending order of productSum read as a float, so "50" sorts before
 * "100", the reverse of string order.
 */
package com.talvitia.sududa;

import java.util.Comparator;

import com.talvitia.sududa.bean.Product;

final class FloatValueComparator implements Comparator {

    final PhoneActivity activity;

    FloatValueComparator(PhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int compare(Object left, Object right) {
        Product leftProduct = (Product) left;
        Product rightProduct = (Product) right;
        // A productSum that is not a number throws NumberFormatException, and an object that is
        // not a Product fails the cast above.
        if (Float.parseFloat(leftProduct.getProductSum()) > Float.parseFloat(rightProduct.getProductSum())) {
            return 1;
        }
        if (Float.parseFloat(leftProduct.getProductSum()) == Float.parseFloat(rightProduct.getProductSum())) {
            return 0;
        }
        return -1;
    }
}
