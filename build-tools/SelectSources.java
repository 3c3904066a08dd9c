// Single-file Java program: copies the Kotlin and Java sources of the given roots into one folder, leaving
// out the files named in the left-out list (one path a line, relative to the project root; # starts a
// comment). kotlin-maven-plugin has no excludes, so both compilers read the copy. Class files that an
// earlier build left in the packages of these sources are deleted first, so that neither compiler reads a
// stale class in place of a source (the AARs' classes share the classes folder).
// With tests=<spec> (Maven's -Dtest, e.g. com.ralvevex.app1178.auth.**), only the test files of the named packages
// and those outside the app's sub-packages are taken, so a run of some tests doesn't compile the others.
// usage: java SelectSources.java <project root> <left-out list> <out dir> <classes dir> [tests=<spec>] <root>...
import java.io.IOException;
import java.nio.file.*;
import java.util.*;
import java.util.stream.*;

public class SelectSources {
    public static void main(String[] a) throws IOException {
        Path base = Paths.get(a[0]).toAbsolutePath().normalize();
        Set<String> leftOut = new HashSet<>();
        Path list = Paths.get(a[1]);
        if (Files.isRegularFile(list))
            for (String l : Files.readAllLines(list)) {
                l = l.replaceAll("#.*", "").trim();
                if (!l.isEmpty()) leftOut.add(l);
            }
        Path out = Paths.get(a[2]);
        if (Files.exists(out))
            try (Stream<Path> s = Files.walk(out)) {
                for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
            }
        Path classes = Paths.get(a[3]);
        int first = 4;
        List<String> only = null;
        if (a.length > 4 && a[4].startsWith("tests=")) {
            first = 5;
            if (!a[4].startsWith("tests=${")) only = new ArrayList<>();
            if (only != null) for (String t : a[4].substring(6).split(","))
                if (t.startsWith("com.ralvevex.app1178.") && !t.contains("$"))
                    only.add(t.replaceAll("\\.\\*+$", "").replace('.', '/') + "/");
        }
        int copied = 0, skipped = 0;
        for (int i = first; i < a.length; i++) {
            Path root = Paths.get(a[i]).toAbsolutePath().normalize();
            if (!Files.isDirectory(root)) continue;
            List<Path> files;
            try (Stream<Path> s = Files.walk(root)) {
                files = s.filter(p -> p.toString().endsWith(".kt") || p.toString().endsWith(".java"))
                        .collect(Collectors.toList());
            }
            Set<Path> packages = new HashSet<>();
            for (Path f : files) packages.add(classes.resolve(root.relativize(f.getParent()).toString()));
            for (Path dir : packages) {
                if (!Files.isDirectory(dir)) continue;
                try (DirectoryStream<Path> ds = Files.newDirectoryStream(dir, "*.class")) {
                    for (Path c : ds) Files.delete(c);
                }
            }
            for (Path f : files) {
                if (leftOut.contains(base.relativize(f).toString().replace('\\', '/'))) { skipped++; continue; }
                String rel = root.relativize(f).toString().replace('\\', '/');
                if (only != null && rel.startsWith("com/ralvevex/app1178/") && rel.substring(21).contains("/")
                        && only.stream().noneMatch(rel::startsWith)) { skipped++; continue; }
                Path to = out.resolve(rel);
                Files.createDirectories(to.getParent());
                Files.copy(f, to, StandardCopyOption.REPLACE_EXISTING);
                copied++;
            }
        }
        System.out.println("[SelectSources] " + copied + " files compiled, " + skipped + " left out");
    }
}
