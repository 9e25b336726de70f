/* Stand-in for a library's Application base class (the base of BaseApplication): a plain
   Application. */
package d.j;

import android.app.Application;

public class c_2 extends Application {
}
