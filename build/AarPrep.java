/*
 * Prepares Android classes and resources without Gradle. It copies the class files from each aar's
 * jars into the class output, and for main aars it also extracts res/ (rewriting XML) into aar-res
 * and records manifest packages. One aapt run then compiles all collected res dirs into R sources
 * and a resource apk. Finally it writes the properties file that points tests at that apk. The
 * steps must run in this order, because the aapt command is built from the dirs and packages
 * gathered earlier.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Build step (run by maven-antrun in generate-sources): what the Android Gradle plugin would do.
 * Unpacks the classes of every aar into target/classes (test-only aars into target/test-classes),
 * compiles src/main/res with each aar's res through Debian's aapt into R classes and the resource
 * package Robolectric loads, and writes Robolectric's test_config.properties.
 * Arguments: project dir, build dir, framework-res.apk.
 */
public class AarPrep {
    /**
     * Used with find, so only the first package attribute in the manifest counts.
     */
    static final Pattern PACKAGE = Pattern.compile("package=\"([^\"]+)\"");
    static final Pattern ID_TAG = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*/>");
    // attributes that Debian's framework-res (API 29) does not know
    static final String[] NEWER_ATTRS = {"lStar"};

    public static void main(String[] args) throws Exception {
        Path project = Path.of(args[0]);
        Path target = Path.of(args[1]);
        String framework = args[2];
        Path aarRes = target.resolve("aar-res");
        // Wiped first so res of aars removed since the last run does not reach aapt.
        deleteTree(aarRes);

        // Project res comes first, then aar res in sorted aar order; this list becomes the -S
        // order, and in aapt the leftmost -S wins a duplicate resource.
        List<String> resDirs = new ArrayList<>();
        // A TreeSet drops duplicates and sorts, so the joined --extra-packages value stays stable
        // between runs.
        TreeSet<String> packages = new TreeSet<>();
        resDirs.add(project.resolve("src/main/res").toString());
        for (String kind : new String[]{"main", "test"}) {
            // listFiles returns null when the folder is missing, which the next line skips.
            File[] aars = target.resolve("aar").resolve(kind).toFile().listFiles((d, n) -> n.endsWith(".aar"));
            if (aars == null) continue;
            // Sorted so output is repeatable: unjar overwrites, so a class found in two aars ends
            // as the later aar's copy.
            java.util.Arrays.sort(aars);
            Path classes = target.resolve(kind.equals("main") ? "classes" : "test-classes");
            for (File aar : aars) {
                try (ZipFile zip = new ZipFile(aar)) {
                    for (ZipEntry e : java.util.Collections.list(zip.entries())) {
                        String n = e.getName();
                        if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                            unjar(zip.getInputStream(e), classes);
                        }
                    }
                    // Test aars give only classes; no res or R packages.
                    if (!kind.equals("main")) continue;
                    String rtxt = text(zip, "R.txt");
                    String manifest = text(zip, "AndroidManifest.xml");
                    Matcher m = PACKAGE.matcher(manifest == null ? "" : manifest);
                    // A package gets an R class only if the aar has a non-blank R.txt and its
                    // manifest names a package.
                    if (rtxt != null && !rtxt.isBlank() && m.find()) packages.add(m.group(1));
                    Path res = aarRes.resolve(aar.getName().replace(".aar", "")).resolve("res");
                    boolean any = false;
                    for (ZipEntry e : java.util.Collections.list(zip.entries())) {
                        // substring(4) drops the "res/" prefix, e.g. res/values/values.xml becomes
                        // values/values.xml under this aar's dir.
                        if (!e.getName().startsWith("res/") || e.isDirectory()) continue;
                        Path out = res.resolve(e.getName().substring(4));
                        Files.createDirectories(out.getParent());
                        byte[] data = zip.getInputStream(e).readAllBytes();
                        if (e.getName().endsWith(".xml")) data = rewrite(new String(data, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
                        Files.write(out, data);
                        any = true;
                    }
                    // Only dirs that received a file become -S arguments.
                    if (any) resDirs.add(res.toString());
                }
            }
        }
        // These two packages always get R classes, whatever aars are present.
        packages.add("txwy.xdsdk");
        packages.add("com.naver.glink.android.sdk");

        Path gen = target.resolve("generated-sources/aapt");
        deleteTree(gen);
        Files.createDirectories(gen);
        Path apk = target.resolve("resources.ap_");
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", project.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", framework, "-J", gen.toString(), "-F", apk.toString(),
                "--extra-packages", String.join(":", packages)));
        // Test res is added before every main dir, so it is the first -S and wins duplicates.
        Path testRes = project.resolve("src/test/res");
        if (Files.isDirectory(testRes)) {
            cmd.add("-S");
            cmd.add(testRes.toString());
        }
        for (String dir : resDirs) {
            cmd.add("-S");
            cmd.add(dir);
        }
        Path assets = project.resolve("src/main/assets");
        if (Files.isDirectory(assets)) {
            cmd.add("-A");
            cmd.add(assets.toString());
        }
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // inheritIO shows aapt's output on this console; a nonzero exit stops the build before the
        // properties file is written.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");

        // Placed under test-classes so the file is on the test classpath at com/android/tools.
        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_merged_manifest=" + project.resolve("src/main/AndroidManifest.xml")
                + "\nandroid_resource_apk=" + apk + "\nandroid_custom_package=tw.txwy.and.snqx\n");
    }

    /**
     * Turns <id name="x"/> into <item name="x" type="id"/>, then for each NEWER_ATTRS name deletes
     * its attr declaration and any android: attribute using it, e.g. <a android:lStar="0.5"
     * b="c"/> becomes <a b="c"/>.
     */
    static String rewrite(String xml) {
        xml = ID_TAG.matcher(xml).replaceAll("<item name=\"$1\" type=\"id\"/>");
        for (String attr : NEWER_ATTRS) {
            xml = xml.replaceAll("<attr name=\"android:" + attr + "\"\\s*/>", "")
                    .replaceAll("\\s+android:" + attr + "=\"[^\"]*\"", "");
        }
        return xml;
    }

    static String text(ZipFile zip, String name) throws IOException {
        ZipEntry e = zip.getEntry(name);
        // Returns null when the entry is absent; callers treat that as no text.
        return e == null ? null : new String(zip.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8);
    }

    static void unjar(InputStream in, Path dest) throws IOException {
        // The nested jar is read fully into memory and then walked entry by entry as a zip.
        byte[] bytes = in.readAllBytes();
        try (ZipInputStream jar = new ZipInputStream(new ByteArrayInputStream(bytes))) {
            ZipEntry e;
            while ((e = jar.getNextEntry()) != null) {
                String n = e.getName();
                // Skips directories, the manifest and signature files, so no jar's manifest or
                // signature lands in the shared class dir.
                if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.matches("META-INF/[^/]+\\.(SF|RSA|DSA)")) continue;
                Path out = dest.resolve(n);
                Files.createDirectories(out.getParent());
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                jar.transferTo(buf);
                Files.write(out, buf.toByteArray());
            }
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (var walk = Files.walk(dir)) {
            // Reverse path order puts children before their parents, so each directory is already
            // empty when it is deleted.
            walk.sorted(java.util.Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
        }
    }
}
