// Stand-in for FragmentManager.getFragments() of later support libraries, which support-v4 r7
// lacks; not the library itself. It gives the manager's active fragments, with null slots where
// fragments were removed.
package android.support.v4.app;

import java.util.List;

public class FragmentManagerFragments {

    public static List<Fragment> getFragments(FragmentManager fragmentManager) {
        return ((FragmentManagerImpl) fragmentManager).mActive;
    }
}
