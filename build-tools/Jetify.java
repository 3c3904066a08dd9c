// Single-file Java program: rewrites pre-AndroidX AARs (android.support.*) to AndroidX with the served
// jetifier-processor. usage: java -cp <jetifier jars> Jetify.java <out dir> <in.aar>...
import com.android.tools.build.jetifier.core.config.*;
import com.android.tools.build.jetifier.processor.*;
import java.io.File;
import java.util.*;

public class Jetify {
    public static void main(String[] a) throws Exception {
        File outDir = new File(a[0]);
        outDir.mkdirs();
        Set<FileMapping> s = new HashSet<>();
        for (int i = 1; i < a.length; i++) {
            File in = new File(a[i]);
            File out = new File(outDir, in.getName().replace(".aar", "-jetified.aar"));
            if (out.isFile() && out.lastModified() >= in.lastModified()) continue;
            s.add(new FileMapping(in, out));
        }
        if (s.isEmpty()) { System.out.println("[Jetify] up to date"); return; }
        Config c = ConfigParser.INSTANCE.loadDefaultConfig();
        Processor p = Processor.Companion.createProcessor3(c, false, false, true, false, false, null);
        System.out.println("[Jetify] " + p.transform2(s, false, false));
    }
}
