import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Puts the Android libraries that Maven serves only as AARs onto the class paths, and runs aapt.
 * Maven lists the AARs (dependency:build-classpath); this copies each one's classes.jar and
 * libs/*.jar content into target/classes (test-only AARs into target/test-classes), extracts its
 * res/ and manifest, and runs aapt once over the app's and the libraries' resources, so that R
 * classes exist for the app and for every library package that has resources.
 * Arguments: the project folder, the compile AAR list, the test AAR list.
 */
public class Aars {
    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]);
        Path target = base.resolve("target");
        List<Path> main = list(Paths.get(args[1]));
        List<Path> test = list(Paths.get(args[2]));
        test.removeAll(main);
        List<String> resDirs = new ArrayList<>();
        Set<String> packages = new LinkedHashSet<>();
        for (Path aar : main) {
            Path dir = extract(aar, target.resolve("aars"), target.resolve("classes"));
            if (dir.getFileName().toString().startsWith("androidx.")) {
                // AndroidX classes that a served library calls; their resources repeat the support
                // library's (same attrs, other formats), so only the classes are taken.
                continue;
            }
            if (Files.isDirectory(dir.resolve("res"))) {
                resDirs.add(dir.resolve("res").toString());
            }
            Path rTxt = dir.resolve("R.txt");
            if (Files.exists(rTxt) && Files.size(rTxt) > 0) {
                packages.add(manifestPackage(dir.resolve("AndroidManifest.xml")));
            }
        }
        for (Path aar : test) {
            extract(aar, target.resolve("aars"), target.resolve("test-classes"));
        }
        packages.add("com.zenmebex.bus_ble");
        packages.add("com.zenmebex.map");
        packages.add("com.zenmebex.map_resource");
        Files.createDirectories(base.resolve("src/main/assets"));
        Path rOut = target.resolve("generated-sources/r");
        Files.createDirectories(rOut);
        List<String> cmd = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m",
                "--auto-add-overlay", "--no-version-vectors",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", "/usr/share/android-framework-res/framework-res.apk",
                "-S", base.resolve("src/main/res").toString()));
        for (String res : resDirs) {
            cmd.add("-S");
            cmd.add(res);
        }
        cmd.addAll(Arrays.asList("-A", base.resolve("src/main/assets").toString(),
                "--custom-package", "com.zenmebex.swiftfinder",
                "--extra-packages", String.join(":", packages),
                "-J", rOut.toString(), "-F", target.resolve("resources.ap_").toString()));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) {
            throw new IllegalStateException("aapt failed");
        }
    }

    private static List<Path> list(Path file) throws IOException {
        List<Path> result = new ArrayList<>();
        if (!Files.exists(file)) {
            return result;
        }
        for (String s : new String(Files.readAllBytes(file)).trim().split(File.pathSeparator)) {
            if (s.endsWith(".aar")) {
                result.add(Paths.get(s));
            }
        }
        return result;
    }

    /** Extracts one AAR into a folder named by its groupId and file name; returns that folder. */
    private static Path extract(Path aar, Path aarsDir, Path classesDir) throws IOException {
        Path versionDir = aar.getParent();
        Path artifactDir = versionDir.getParent();
        Path repo = artifactDir.getParent();
        String group = "";
        while (repo != null && !repo.getFileName().toString().equals("repository")) {
            group = repo.getFileName() + (group.isEmpty() ? "" : "." + group);
            repo = repo.getParent();
        }
        Path dir = aarsDir.resolve(group + "_" + aar.getFileName().toString().replace(".aar", ""));
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(aar.toFile()))) {
            ZipEntry e;
            while ((e = in.getNextEntry()) != null) {
                if (e.isDirectory()) {
                    continue;
                }
                Path out = dir.resolve(e.getName()).normalize();
                Files.createDirectories(out.getParent());
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
        List<Path> jars = new ArrayList<>();
        if (Files.exists(dir.resolve("classes.jar"))) {
            jars.add(dir.resolve("classes.jar"));
        }
        if (Files.isDirectory(dir.resolve("libs"))) {
            try (DirectoryStream<Path> libs = Files.newDirectoryStream(dir.resolve("libs"), "*.jar")) {
                libs.forEach(jars::add);
            }
        }
        for (Path jar : jars) {
            unjar(jar, classesDir);
        }
        return dir;
    }

    private static void unjar(Path jar, Path classesDir) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(jar.toFile()))) {
            ZipEntry e;
            while ((e = in.getNextEntry()) != null) {
                if (e.isDirectory() || e.getName().equals("META-INF/MANIFEST.MF")) {
                    continue;
                }
                Path out = classesDir.resolve(e.getName()).normalize();
                Files.createDirectories(out.getParent());
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    private static String manifestPackage(Path manifest) throws IOException {
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(new String(Files.readAllBytes(manifest)));
        if (!m.find()) {
            throw new IllegalStateException("no package in " + manifest);
        }
        return m.group(1);
    }
}
