// Single-file Java program (run with `java build-tools/AndroidPrep.java key=value ...`, JDK 11+, no dependencies).
//
// Called by exec-maven-plugin in the generate-sources phase. It turns the AAR files that
// maven-dependency-plugin:build-classpath listed (in Maven's class path order) into what a plain
// JVM build needs:
//   1. unpacks every AAR into target/android/aars/<groupId>_<artifactId>_<version>/ (skipped when up to date)
//      and patches the few aapt2-only constructs in its res/ that aapt v1 rejects (see sanitizeRes);
//   2. extracts each AAR's classes.jar and libs/*.jar into a class directory
//      (main AARs -> target/classes, test-only AARs such as androidx.test:monitor -> target/test-classes),
//      so kotlinc, javac and surefire see them without any extra class path configuration;
//   3. runs Debian's aapt (v1) once over the app's res/ plus every AAR's res/ (app first, then AARs in
//      Maven order, --auto-add-overlay), producing R.java for the app package and, via --extra-packages,
//      for every library package (final ids unless nonFinalIds=true), plus a resource apk (-F, with assets -A);
//   4. writes com/android/tools/test_config.properties into target/test-classes for Robolectric.
//
// Dependency or version changes leave stale classes in target/classes: run `mvn clean` after changing them.
// Arguments are key=value pairs, see usage().
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.zip.*;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

public class AndroidPrep {
    static Map<String, String> opts = new LinkedHashMap<>();

    static String opt(String k) {
        String v = opts.get(k);
        if (v == null) throw new IllegalArgumentException("missing argument " + k + "=...\n" + usage());
        return v;
    }

    static String usage() {
        return "usage: AndroidPrep aapt=<aapt> framework=<framework-res.apk> manifest=<AndroidManifest.xml> "
                + "localRepo=<~/.m2/repository> res=<dir>[,<dir>...] assets=<dir> mainAars=<file> testAars=<file> work=<dir> "
                + "classes=<dir> testClasses=<dir> rJava=<dir> [extraAars=<dir>] [nonFinalIds=false] [extraAaptArgs=a,b]";
    }

    public static void main(String[] args) throws Exception {
        for (String a : args) {
            int i = a.indexOf('=');
            if (i < 0) throw new IllegalArgumentException("bad argument " + a + "\n" + usage());
            opts.put(a.substring(0, i), a.substring(i + 1));
        }
        long t0 = System.nanoTime();
        Path work = Paths.get(opt("work"));
        Path aarRoot = work.resolve("aars");
        Files.createDirectories(aarRoot);

        List<Path> mainAars = readList(Paths.get(opt("mainAars")));
        List<Path> testAars = readList(Paths.get(opt("testAars")));
        // AARs rewritten by build-tools/Jetify.java (pre-AndroidX libraries), taken like main AARs
        String extraAars = opts.getOrDefault("extraAars", "");
        if (!extraAars.isEmpty() && Files.isDirectory(Paths.get(extraAars)))
            try (DirectoryStream<Path> ds = Files.newDirectoryStream(Paths.get(extraAars), "*.aar")) {
                for (Path a : ds) mainAars.add(a);
            }
        testAars.removeAll(mainAars);

        // 1 + 2: unpack, extract classes
        List<Path> mainDirs = new ArrayList<>();
        for (Path aar : mainAars) mainDirs.add(unpack(aar, aarRoot, Paths.get(opt("classes"))));
        for (Path aar : testAars) unpack(aar, aarRoot, Paths.get(opt("testClasses")));

        // 3: aapt
        Path manifest = Paths.get(opt("manifest"));
        Path rJava = Paths.get(opt("rJava"));
        Path apk = work.resolve("resources.ap_");
        List<String> resDirs = new ArrayList<>();
        for (String r : opt("res").split(",")) if (Files.isDirectory(Paths.get(r))) resDirs.add(r);
        LinkedHashSet<String> extraPackages = new LinkedHashSet<>();
        String appPackage = manifestPackage(manifest);
        for (Path d : mainDirs) {
            Path res = d.resolve("res");
            if (Files.isDirectory(res) && hasFiles(res)) resDirs.add(res.toString());
            Path m = d.resolve("AndroidManifest.xml");
            if (Files.isRegularFile(m)) {
                String p = manifestPackage(m);
                if (p != null && !p.equals(appPackage)) extraPackages.add(p);
            }
        }

        List<Path> inputs = new ArrayList<>();
        inputs.add(manifest);
        for (String r : resDirs) inputs.add(Paths.get(r));
        String assets = opts.getOrDefault("assets", "");
        if (!assets.isEmpty() && Files.isDirectory(Paths.get(assets))) inputs.add(Paths.get(assets));
        Path stamp = work.resolve("aapt.stamp");
        String cmdKey;
        List<String> cmd = new ArrayList<>(List.of(opt("aapt"), "package", "-f", "-m",
                "--auto-add-overlay", "--no-version-vectors",
                "-M", manifest.toString(),
                "-I", opt("framework"),
                "-J", rJava.toString(),
                "-F", apk.toString()));
        // final (constant) ids by default: R and resources.ap_ come out of the same aapt run, library code reads
        // R fields with getstatic anyway, and app code may need constants (switch/case, annotations, const val)
        if (Boolean.parseBoolean(opts.getOrDefault("nonFinalIds", "false"))) cmd.add("--non-constant-id");
        for (String r : resDirs) { cmd.add("-S"); cmd.add(r); }
        if (!assets.isEmpty() && Files.isDirectory(Paths.get(assets))) { cmd.add("-A"); cmd.add(assets); }
        if (!extraPackages.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", extraPackages)); }
        String extra = opts.getOrDefault("extraAaptArgs", "");
        if (!extra.isEmpty()) cmd.addAll(Arrays.asList(extra.split(",")));
        cmdKey = String.join("\u0000", cmd);

        boolean upToDate = Files.isRegularFile(stamp) && Files.isRegularFile(apk) && Files.isDirectory(rJava)
                && new String(Files.readAllBytes(stamp), "UTF-8").equals(cmdKey)
                && newest(inputs) < Files.getLastModifiedTime(stamp).toMillis();
        if (upToDate) {
            System.out.println("[AndroidPrep] aapt: up to date");
        } else {
            deleteTree(rJava);
            Files.createDirectories(rJava);
            Files.deleteIfExists(apk);
            System.out.println("[AndroidPrep] aapt over " + resDirs.size() + " res dirs, "
                    + extraPackages.size() + " extra packages");
            Path log = work.resolve("aapt-command.txt");
            Files.write(log, String.join(" \\\n  ", cmd).getBytes("UTF-8"));
            Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            p.getInputStream().transferTo(out);
            int rc = p.waitFor();
            String text = out.toString("UTF-8");
            Files.write(work.resolve("aapt-output.txt"), text.getBytes("UTF-8"));
            if (rc != 0) {
                System.err.println(text);
                throw new IllegalStateException("aapt failed with exit code " + rc + " (command in " + log + ")");
            }
            Files.write(stamp, cmdKey.getBytes("UTF-8"));
        }

        // 4: Robolectric's build-system API file (read from the test class path)
        Path testConfig = Paths.get(opt("testClasses")).resolve("com/android/tools/test_config.properties");
        Files.createDirectories(testConfig.getParent());
        Properties tc = new Properties();
        tc.setProperty("android_merged_manifest", manifest.toAbsolutePath().toString());
        tc.setProperty("android_resource_apk", apk.toAbsolutePath().toString());
        // Robolectric 4.18.1's DefaultManifestFactory reads only the three other keys (assets are served from the
        // resource apk, which aapt -A filled); android_merged_assets is written for older/other readers.
        if (!assets.isEmpty() && Files.isDirectory(Paths.get(assets)))
            tc.setProperty("android_merged_assets", Paths.get(assets).toAbsolutePath().toString());
        tc.setProperty("android_custom_package", appPackage);
        try (Writer w = Files.newBufferedWriter(testConfig)) {
            tc.store(w, "written by build-tools/AndroidPrep.java");
        }
        System.out.printf("[AndroidPrep] %d main AARs, %d test AARs, %d res files patched for aapt v1, done in %d ms%n",
                mainAars.size(), testAars.size(), sanitizedFiles, (System.nanoTime() - t0) / 1_000_000);
    }

    static List<Path> readList(Path f) throws IOException {
        List<Path> r = new ArrayList<>();
        if (!Files.isRegularFile(f)) return r;
        String s = new String(Files.readAllBytes(f), "UTF-8").trim();
        if (s.isEmpty()) return r;
        for (String e : s.split(File.pathSeparator)) if (e.endsWith(".aar")) r.add(Paths.get(e.trim()));
        return r;
    }

    /** Directory name from the local-repository path <repo>/group/parts/artifactId/version/artifactId-version.aar */
    static String dirName(Path aar) {
        if (!aar.toAbsolutePath().normalize().startsWith(Paths.get(opts.getOrDefault("localRepo", "/nonexistent")).toAbsolutePath().normalize()))
            return aar.getFileName().toString().replace(".aar", "");
        Path version = aar.getParent(), artifact = version.getParent();
        Path repo = Paths.get(opts.getOrDefault("localRepo", "/nonexistent")).toAbsolutePath().normalize();
        Path abs = artifact.getParent().toAbsolutePath().normalize();
        String group = abs.startsWith(repo) ? repo.relativize(abs).toString().replace(File.separatorChar, '.')
                : Integer.toHexString(abs.toString().hashCode());
        return group + "_" + artifact.getFileName() + "_" + version.getFileName();
    }

    static Path unpack(Path aar, Path aarRoot, Path classesOut) throws Exception {
        Path dir = aarRoot.resolve(dirName(aar));
        Path marker = dir.resolve(".unpacked");
        long aarTime = Files.getLastModifiedTime(aar).toMillis();
        if (Files.isRegularFile(marker) && Files.getLastModifiedTime(marker).toMillis() >= aarTime
                && Files.isRegularFile(dir.resolve(".classes-" + classesOut.getFileName()))) {
            // still need to make sure classes exist in classesOut after `mvn clean`-less rebuilds: they do,
            // because classesOut lives in target/ just like the marker.
            return dir;
        }
        deleteTree(dir);
        Files.createDirectories(dir);
        try (ZipFile z = new ZipFile(aar.toFile())) {
            for (Enumeration<? extends ZipEntry> en = z.entries(); en.hasMoreElements(); ) {
                ZipEntry e = en.nextElement();
                Path out = dir.resolve(e.getName()).normalize();
                if (!out.startsWith(dir)) throw new IOException("bad entry " + e.getName());
                if (e.isDirectory()) { Files.createDirectories(out); continue; }
                Files.createDirectories(out.getParent());
                try (InputStream in = z.getInputStream(e)) { Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING); }
            }
        }
        List<Path> jars = new ArrayList<>();
        if (Files.isRegularFile(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
        Path libs = dir.resolve("libs");
        if (Files.isDirectory(libs)) try (DirectoryStream<Path> ds = Files.newDirectoryStream(libs, "*.jar")) {
            for (Path j : ds) jars.add(j);
        }
        for (Path j : jars) extractClasses(j, classesOut);
        if (Files.isDirectory(dir.resolve("res"))) sanitizeRes(dir.resolve("res"));
        Files.write(dir.resolve(".classes-" + classesOut.getFileName()), new byte[0]);
        Files.write(marker, new byte[0]);
        return dir;
    }

    // ---- aapt v1 compatibility fixes for resources written for aapt2 ----
    static int sanitizedFiles = 0;

    /**
     * Makes an unpacked AAR's res/ (written for aapt2) acceptable to aapt v1:
     *  - values: {@code <id name="x"/>} becomes {@code <item type="id" name="x"/>} ("Found tag id where item is expected");
     *  - values: inside declare-styleable, {@code <attr name="android:foo" format="..."/>} loses its format/values
     *    ("Attribute android:foo has already been defined"), and duplicate attrs are dropped;
     *  - every @id/x or @+id/x used in the XML files is declared up front in values/zz_aapt1_ids.xml, because aapt v1
     *    fails on a forward reference @id/x to an id created later by @+id/x ("No resource found ... '@id/x'").
     * Only files that need a change are rewritten.
     */
    static void sanitizeRes(Path res) throws Exception {
        Set<String> declaredIds = new TreeSet<>(), usedIds = new TreeSet<>();
        java.util.regex.Pattern declared = java.util.regex.Pattern.compile("type=\"id\"\\s+name=\"([^\"]+)\"|name=\"([^\"]+)\"\\s+type=\"id\"");
        java.util.regex.Pattern used = java.util.regex.Pattern.compile("@\\+?id/([A-Za-z0-9_.]+)");
        try (DirectoryStream<Path> ds = Files.newDirectoryStream(res)) {
            for (Path typeDir : ds) {
                if (!Files.isDirectory(typeDir)) continue;
                boolean values = typeDir.getFileName().toString().startsWith("values");
                try (DirectoryStream<Path> files = Files.newDirectoryStream(typeDir, "*.xml")) {
                    for (Path f : files) {
                        if (values) sanitizeValuesFile(f);
                        String text = new String(Files.readAllBytes(f), "UTF-8");
                        java.util.regex.Matcher m = (values ? declared : used).matcher(text);
                        while (m.find()) (values ? declaredIds : usedIds).add(m.group(1) != null ? m.group(1) : m.group(2));
                    }
                }
            }
        }
        // aapt v1 resolves @id/x while it reads a file, so a forward reference to an id that is only created
        // later by @+id/x (allowed by aapt2) fails: declare every id used in XML files up front.
        usedIds.removeAll(declaredIds);
        if (!usedIds.isEmpty()) {
            StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
            for (String id : usedIds) sb.append("    <item type=\"id\" name=\"").append(id).append("\"/>\n");
            sb.append("</resources>\n");
            Files.createDirectories(res.resolve("values"));
            Files.write(res.resolve("values/zz_aapt1_ids.xml"), sb.toString().getBytes("UTF-8"));
        }
    }

    static void sanitizeValuesFile(Path f) throws Exception {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setNamespaceAware(true);
        Document doc = dbf.newDocumentBuilder().parse(f.toFile());
        Element root = doc.getDocumentElement();
        boolean changed = false;
        List<Element> children = new ArrayList<>();
        for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element) children.add((Element) n);
        for (Element e : children) {
            String tag = e.getTagName();
            if (tag.equals("id")) {
                // aapt2 shorthand <id name="x"/>  ->  <item type="id" name="x"/>
                Element item = doc.createElement("item");
                item.setAttribute("type", "id");
                item.setAttribute("name", e.getAttribute("name"));
                while (e.getFirstChild() != null) item.appendChild(e.getFirstChild());
                root.replaceChild(item, e);
                changed = true;
            } else if (tag.equals("declare-styleable")) {
                Set<String> seen = new HashSet<>();
                List<Element> attrs = new ArrayList<>();
                for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
                    if (n instanceof Element && ((Element) n).getTagName().equals("attr")) attrs.add((Element) n);
                for (Element a : attrs) {
                    String name = a.getAttribute("name");
                    if (!seen.add(name)) { e.removeChild(a); changed = true; continue; }
                    if (name.startsWith("android:") && (a.hasAttribute("format") || a.getFirstChild() != null)) {
                        // a reference to a framework attr must not (re)define its format or values in aapt v1
                        a.removeAttribute("format");
                        while (a.getFirstChild() != null) a.removeChild(a.getFirstChild());
                        changed = true;
                    }
                }
            }
        }
        if (!changed) return;
        Transformer t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
        try (OutputStream out = Files.newOutputStream(f)) {
            t.transform(new DOMSource(doc), new StreamResult(out));
        }
        sanitizedFiles++;
    }

    static void extractClasses(Path jar, Path out) throws IOException {
        Files.createDirectories(out);
        try (ZipFile z = new ZipFile(jar.toFile())) {
            for (Enumeration<? extends ZipEntry> en = z.entries(); en.hasMoreElements(); ) {
                ZipEntry e = en.nextElement();
                String n = e.getName();
                if (e.isDirectory() || n.startsWith("META-INF/MANIFEST.MF") || n.endsWith(".SF")
                        || n.endsWith(".RSA") || n.endsWith(".DSA")) continue;
                // skip multi-release / module descriptors that could confuse javac
                if (n.equals("module-info.class") || n.startsWith("META-INF/versions/")) continue;
                Path o = out.resolve(n).normalize();
                if (!o.startsWith(out)) throw new IOException("bad entry " + n);
                Files.createDirectories(o.getParent());
                try (InputStream in = z.getInputStream(e)) { Files.copy(in, o, StandardCopyOption.REPLACE_EXISTING); }
            }
        }
    }

    static String manifestPackage(Path manifest) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        String p = f.newDocumentBuilder().parse(manifest.toFile()).getDocumentElement().getAttribute("package");
        return p == null || p.isEmpty() ? null : p;
    }

    static boolean hasFiles(Path dir) throws IOException {
        try (var s = Files.walk(dir)) { return s.anyMatch(Files::isRegularFile); }
    }

    static long newest(List<Path> paths) throws IOException {
        long max = 0;
        for (Path p : paths) {
            if (!Files.exists(p)) continue;
            try (var s = Files.walk(p)) {
                for (Iterator<Path> it = s.iterator(); it.hasNext(); ) {
                    Path q = it.next();
                    max = Math.max(max, Files.getLastModifiedTime(q).toMillis());
                }
            }
        }
        return max;
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (var s = Files.walk(p)) {
            List<Path> all = new ArrayList<>();
            s.forEach(all::add);
            Collections.reverse(all);
            for (Path q : all) Files.delete(q);
        }
    }
}
