// Stand-in for Realm's RealmList: an ArrayList; managed once its owner is stored, and the models added to it are stored with it.
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {

    boolean managed;

    public boolean isManaged() {
        return managed;
    }
}
