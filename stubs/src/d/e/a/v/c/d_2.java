/* Stand-in for the Kakao login SDK's auth-code service: b hands it an activity result and says
   whether it took the result. */
package d.e.a.v.c;

import android.content.Intent;

public interface d_2 {
    boolean b(int requestCode, int resultCode, Intent data, f_2 manager);
}
