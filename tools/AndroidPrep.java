import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Prepares AAR dependencies for a plain-Maven Android build (JDK 11+ single-file program).
 *
 * Usage: java tools/AndroidPrep.java BASEDIR BUILDDIR APP_PACKAGE [OTHER_R_PACKAGES,...]
 *
 * Inputs (written by maven-dependency-plugin copy-dependencies):
 *   BUILDDIR/aar/main/*.aar  - AARs in compile/runtime scope
 *   BUILDDIR/aar/test/*.aar  - AARs in all scopes (test-only ones = test minus main)
 * Outputs:
 *   BUILDDIR/classes/        - classes.jar (+ libs/*.jar) of main AARs, unzipped
 *   BUILDDIR/test-classes/   - the same for test-only AARs
 *   BUILDDIR/android/resources.ap_ - app + AAR resources linked by aapt (v1)
 *   BUILDDIR/android/R.txt   - symbols of that table
 *   BUILDDIR/android/AndroidManifest.xml - the app manifest plus the AARs' activities
 *   BUILDDIR/generated-sources/r/ - R.java for the app package, the other R packages the code names (same
 *                                   symbols and ids) and every AAR package with resources
 */
public class AndroidPrep {
    static final int MAX_API = 29; // Debian's framework-res.apk is Android 10 (API 29)

    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]).toAbsolutePath(), out = Paths.get(args[1]).toAbsolutePath();
        String appPkg = args[2];
        List<String> otherPkgs = args.length > 3 ? List.of(args[3].split(",")) : List.of();
        Path framework = Paths.get("/usr/share/android-framework-res/framework-res.apk");
        String aapt = System.getenv().getOrDefault("AAPT", "aapt");
        if (!Files.isRegularFile(framework))
            die(framework + " missing: apt-get install aapt android-framework-res");

        Path mainDir = out.resolve("aar/main"), allDir = out.resolve("aar/test");
        Path exploded = out.resolve("aar/exploded"), androidOut = out.resolve("android");
        Path genDir = out.resolve("generated-sources/r");
        Path manifest = base.resolve("src/main/AndroidManifest.xml"), appRes = base.resolve("src/main/res");
        Path appAssets = base.resolve("src/main/assets");

        Set<String> mainAars = list(mainDir), allAars = list(allDir);
        // Skip everything when no input changed since the last run.
        Path handR = findHandWrittenR(base, appPkg);
        String stamp = stamp(false, mainDir, allDir) + stamp(true, appRes, appAssets, manifest, framework, base.resolve("tools/AndroidPrep.java"))
                + (handR == null ? "" : stamp(true, handR));
        Path stampFile = androidOut.resolve("inputs.stamp");
        if (Files.exists(stampFile) && Files.readString(stampFile).equals(stamp)
                && Files.exists(androidOut.resolve("resources.ap_")) && Files.isDirectory(genDir)) {
            System.out.println("[AndroidPrep] up to date");
            return;
        }
        // Classes unzipped by the previous run go first (an AAR may have been removed or upgraded).
        Path extractedList = androidOut.resolve("extracted.txt");
        if (Files.exists(extractedList))
            for (String f : Files.readAllLines(extractedList)) Files.deleteIfExists(out.resolve(f));
        deleteTree(exploded); deleteTree(genDir); deleteTree(androidOut);
        Files.createDirectories(androidOut.resolve("aapt-r"));

        Set<String> frameworkAttrs = null; // attrs of framework-res.apk
        List<Path> resDirs = new ArrayList<>();
        Map<String, Map<String, String>> pkgSymbols = new TreeMap<>(); // AAR package -> "type name" -> int / int[]
        StringBuilder aarActivities = new StringBuilder();
        List<String> extracted = new ArrayList<>();
        for (String aar : allAars) {
            Path dir = exploded.resolve(aar.replaceAll("\\.aar$", ""));
            unzip(allDir.resolve(aar), dir, n -> true);
            Path classesOut = out.resolve(mainAars.contains(aar) ? "classes" : "test-classes");
            List<Path> jars = new ArrayList<>();
            if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
            if (Files.isDirectory(dir.resolve("libs")))
                try (Stream<Path> s = Files.list(dir.resolve("libs"))) { s.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add); }
            for (Path jar : jars)
                for (Path f : unzip(jar, classesOut, n -> !n.equals("META-INF/MANIFEST.MF")))
                    extracted.add(out.relativize(f).toString());

            Path res = dir.resolve("res");
            if (Files.isDirectory(res)) {
                if (frameworkAttrs == null) frameworkAttrs = frameworkAttrs(aapt, framework);
                sanitize(res, frameworkAttrs);
                resDirs.add(res);
            }
            Path aarManifest = dir.resolve("AndroidManifest.xml");
            if (Files.exists(aarManifest)) {
                Matcher m = ACTIVITY.matcher(Files.readString(aarManifest));
                while (m.find()) aarActivities.append("        ").append(m.group()
                        .replaceAll("\\s+tools:\\w+=\"[^\"]*\"", "").replace("${applicationId}", appPkg)).append('\n');
            }
            Path rtxt = dir.resolve("R.txt");
            if (Files.exists(rtxt) && Files.size(rtxt) > 0) {
                String pkg = manifestPackage(dir.resolve("AndroidManifest.xml"));
                Map<String, String> syms = pkgSymbols.computeIfAbsent(pkg, k -> new LinkedHashMap<>());
                for (String line : Files.readAllLines(rtxt)) {
                    String[] p = line.trim().split("\\s+");
                    if (p.length >= 3) syms.put(p[1] + " " + p[2], p[0]);
                }
            }
        }

        // Poor man's manifest merge: the app manifest plus the <activity> elements of the AARs
        // (e.g. androidx.activity.ComponentActivity from ui-test-manifest, for createComposeRule()).
        // Providers, services and receivers of the AARs are left out.
        String appManifest = Files.readString(manifest);
        int end = appManifest.lastIndexOf("</application>");
        if (end < 0) die(manifest + " has no </application>");
        Path merged = androidOut.resolve("AndroidManifest.xml");
        Files.writeString(merged, appManifest.substring(0, end) + "        <!-- from AARs -->\n" + aarActivities
                + "    " + appManifest.substring(end));

        // aapt v1: the first -S wins on duplicates, --auto-add-overlay adds what the app doesn't define.
        // (aapt writes R.txt only together with R.java, hence -m -J; that R.java is not used)
        List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "--auto-add-overlay",
                "-m", "-J", androidOut.resolve("aapt-r").toString(),
                "-M", merged.toString(), "-I", framework.toString(),
                "--output-text-symbols", androidOut.toString(),
                "-F", androidOut.resolve("resources.ap_").toString()));
        if (Files.isDirectory(appRes)) { cmd.add("-S"); cmd.add(appRes.toString()); }
        for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
        if (Files.isDirectory(appAssets)) { cmd.add("-A"); cmd.add(appAssets.toString()); }
        run(cmd);

        // R classes: the app's gets every symbol; each AAR package gets the symbols of its own R.txt,
        // with the ids of the linked table (ids that are gone from it, e.g. only in dropped -v30+ dirs, become 0).
        Map<String, String> table = new LinkedHashMap<>();
        for (String line : Files.readAllLines(androidOut.resolve("R.txt"))) {
            String[] p = line.trim().split("\\s+", 4);
            if (p.length == 4) table.put(p[1] + " " + p[2], line);
        }
        Map<String, String> all = new LinkedHashMap<>();
        for (String k : table.keySet()) all.put(k, table.get(k).trim().split("\\s+")[0]);
        writeR(genDir, appPkg, all, table);
        for (String pkg : otherPkgs) writeR(genDir, pkg, all, table);
        if (handR != null) checkHandWrittenR(handR, table); // the build writes R; its ids must be the hand-written ones
        int missing = 0;
        for (Map.Entry<String, Map<String, String>> e : pkgSymbols.entrySet()) {
            if (e.getKey().equals(appPkg)) continue;
            for (String k : e.getValue().keySet()) if (!table.containsKey(k)) missing++;
            writeR(genDir, e.getKey(), e.getValue(), table);
        }
        // kapt leaves the output folder off its class path; it reads the same classes through this link
        Path link = out.resolve("classes-link");
        if (!Files.isSymbolicLink(link)) Files.createSymbolicLink(link, out.resolve("classes"));
        Files.write(extractedList, extracted);
        Files.writeString(stampFile, stamp);
        System.out.println("[AndroidPrep] " + allAars.size() + " AARs, " + resDirs.size() + " res dirs, R for "
                + (pkgSymbols.size() + 1 + otherPkgs.size()) + " packages, " + missing + " AAR symbols absent from the table (set to 0)");
    }

    // ---- resources that aapt v1 (Android 10) cannot read as they are ----
    static final Pattern MACRO = Pattern.compile("\\s*<macro name=\"([^\"]+)\">([^<]*)</macro>");
    static final Pattern VERSIONED = Pattern.compile(".*-v(\\d+)$");
    static final Pattern ACTIVITY = Pattern.compile("<activity\\s[^>]*?/>|<activity\\s.*?</activity>", Pattern.DOTALL);
    static final Pattern ANDROID_STYLEABLE_ATTR = Pattern.compile("<attr name=\"android:(\\w+)\"\\s*/>");
    static final Pattern ANDROID_XML_ATTR = Pattern.compile("\\s+android:(\\w+)=\"[^\"]*\"");

    static String replaceAll(String s, Pattern p, java.util.function.Function<Matcher, String> f) {
        Matcher m = p.matcher(s);
        StringBuilder sb = new StringBuilder();
        while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(f.apply(m)));
        m.appendTail(sb);
        return sb.toString();
    }

    static void sanitize(Path res, Set<String> frameworkAttrs) throws IOException {
        List<Path> dirs;
        try (Stream<Path> s = Files.list(res)) { dirs = s.filter(Files::isDirectory).collect(Collectors.toList()); }
        Map<String, String> macros = new HashMap<>();
        for (Path d : dirs) {
            Matcher v = VERSIONED.matcher(d.getFileName().toString());
            if (v.matches() && Integer.parseInt(v.group(1)) > MAX_API) { deleteTree(d); continue; }
            if (d.getFileName().toString().startsWith("values"))
                for (Path f : xmlFiles(d)) {
                    Matcher m = MACRO.matcher(Files.readString(f));
                    while (m.find()) macros.put(m.group(1), m.group(2));
                }
        }
        for (Path d : dirs) {
            if (!Files.exists(d)) continue;
            boolean values = d.getFileName().toString().startsWith("values");
            for (Path f : xmlFiles(d)) {
                String s = Files.readString(f), o = s;
                if (values) {
                    s = s.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                    s = MACRO.matcher(s).replaceAll("");
                    // a format on an android: attr inside declare-styleable is a redefinition for aapt v1
                    s = s.replaceAll("<attr format=\"[^\"]*\" name=\"(android:[^\"]+)\"", "<attr name=\"$1\"");
                    s = s.replaceAll("<attr name=\"(android:[^\"]+)\" format=\"[^\"]*\"", "<attr name=\"$1\"");
                    // fraction-valued <dimen> (aapt2 only)
                    s = s.replaceAll("<dimen name=\"([^\"]+)\">([-0-9.]+%p?)</dimen>",
                            "<item type=\"dimen\" format=\"fraction\" name=\"$1\">$2</item>");
                    // android attrs newer than framework-res.apk in a styleable: keep the R field name
                    // (Name_android_x) by declaring a local attr android_x instead
                    s = replaceAll(s, ANDROID_STYLEABLE_ATTR, m -> frameworkAttrs.contains(m.group(1)) ? m.group()
                            : "<attr name=\"android_" + m.group(1) + "\" format=\"string\"/>");
                } else {
                    s = s.replace("\"@id/", "\"@+id/"); // forward references inside one file
                    // XML attributes android:x that the framework lacks are dropped
                    s = replaceAll(s, ANDROID_XML_ATTR, m -> frameworkAttrs.contains(m.group(1)) ? m.group() : "");
                }
                for (int i = 0; i < 5 && s.contains("@macro/"); i++) // aapt2 macros: inline their values
                    s = replaceAll(s, Pattern.compile("@macro/([A-Za-z0-9_.]+)"), m -> macros.getOrDefault(m.group(1), m.group()));
                if (!s.equals(o)) Files.writeString(f, s);
            }
        }
    }

    /** Names of the attrs that framework-res.apk (-I) defines. */
    static Set<String> frameworkAttrs(String aapt, Path framework) throws Exception {
        Process p = new ProcessBuilder(aapt, "dump", "resources", framework.toString()).redirectErrorStream(true).start();
        Set<String> have = new HashSet<>();
        Matcher m = Pattern.compile("android:attr/(\\w+)").matcher(new String(p.getInputStream().readAllBytes()));
        while (m.find()) have.add(m.group(1));
        if (p.waitFor() != 0 || have.isEmpty()) die("aapt dump resources " + framework + " failed");
        return have;
    }

    // ---- R.java from R.txt ----
    static void writeR(Path genDir, String pkg, Map<String, String> symbols, Map<String, String> table) throws IOException {
        Map<String, StringBuilder> byType = new TreeMap<>();
        for (String k : symbols.keySet()) {
            String[] tn = k.split(" ");
            String line = table.get(k), decl;
            if (line != null) {
                String[] p = line.trim().split("\\s+", 4);
                decl = p[0].equals("int[]")
                        ? "public static final int[] " + tn[1] + " = " + p[3].replace("{ }", "{}") + ";"
                        : "public static final int " + tn[1] + " = " + p[3] + ";";
            } else {
                decl = symbols.get(k).equals("int[]") ? "public static final int[] " + tn[1] + " = {};" : "public static final int " + tn[1] + " = 0;";
            }
            byType.computeIfAbsent(tn[0], t -> new StringBuilder()).append("    ").append(decl).append('\n');
        }
        StringBuilder src = new StringBuilder("package " + pkg + ";\n\n/** Generated by tools/AndroidPrep.java from aapt's R.txt. */\n"
                + "public final class R {\n  private R() {}\n");
        for (Map.Entry<String, StringBuilder> e : byType.entrySet())
            src.append("  public static final class ").append(e.getKey()).append(" {\n    private ").append(e.getKey())
               .append("() {}\n").append(e.getValue()).append("  }\n");
        src.append("}\n");
        Path f = genDir.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(f.getParent());
        Files.writeString(f, src);
    }

    /** An R.java of the app package kept in the sources (ids pinned with res/values/public.xml). */
    static Path findHandWrittenR(Path base, String pkg) {
        for (String dir : List.of("src/main/java", "src/main/kotlin")) {
            Path f = base.resolve(dir).resolve(pkg.replace('.', '/')).resolve("R.java");
            if (Files.exists(f)) return f;
        }
        return null;
    }

    static void checkHandWrittenR(Path r, Map<String, String> table) throws IOException {
        Pattern cls = Pattern.compile("class\\s+(\\w+)"), field = Pattern.compile("int\\s+(\\w+)\\s*=\\s*(0x[0-9a-fA-F]+|\\d+)\\s*;");
        String type = null;
        List<String> bad = new ArrayList<>();
        int n = 0;
        for (String line : Files.readAllLines(r)) {
            Matcher c = cls.matcher(line);
            if (c.find() && !c.group(1).equals("R")) type = c.group(1);
            Matcher f = field.matcher(line);
            while (type != null && f.find()) {
                n++;
                String row = table.get(type + " " + f.group(1));
                int want = Integer.decode(f.group(2));
                if (row == null) bad.add(type + "/" + f.group(1) + " is not in the resource table");
                else if (type.equals("anim") && row.trim().split("\\s+")[3].startsWith("0x7f02"))
                    System.out.println("[AndroidPrep] anim/" + f.group(1) + ": aapt v1 keeps type 0x01 for attr, so anims are 0x7f02..., not "
                            + f.group(2) + " (same entry; nothing reads R.anim)");
                else if (Integer.decode(row.trim().split("\\s+")[3]) != want)
                    bad.add(type + "/" + f.group(1) + " is " + row.trim().split("\\s+")[3] + " in the table, "
                            + f.group(2) + " in " + r.getFileName() + " (pin it in res/values/public.xml)");
            }
        }
        if (!bad.isEmpty()) die(r + ":\n  " + String.join("\n  ", bad));
        System.out.println("[AndroidPrep] kept " + r + ": its " + n + " ids match the resource table");
    }

    // ---- helpers ----
    static String manifestPackage(Path manifest) throws IOException {
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        if (!m.find()) throw new IOException("no package in " + manifest);
        return m.group(1);
    }

    static Set<String> list(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) return new TreeSet<>();
        try (Stream<Path> s = Files.list(dir)) {
            return s.map(p -> p.getFileName().toString()).filter(n -> n.endsWith(".aar")).collect(Collectors.toCollection(TreeSet::new));
        }
    }

    static List<Path> xmlFiles(Path dir) throws IOException {
        try (Stream<Path> s = Files.list(dir)) { return s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList()); }
    }

    static String stamp(boolean withTime, Path... paths) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Path p : paths) {
            if (!Files.exists(p)) continue;
            try (Stream<Path> s = Files.walk(p)) {
                for (Path f : s.filter(Files::isRegularFile).sorted().collect(Collectors.toList()))
                    sb.append(f).append(' ').append(Files.size(f)).append(' ')
                      .append(withTime ? Files.getLastModifiedTime(f).toMillis() : 0).append('\n');
            }
        }
        return Integer.toHexString(sb.toString().hashCode()) + " " + sb.length();
    }

    interface NameFilter { boolean accept(String name); }

    static List<Path> unzip(Path zip, Path dest, NameFilter filter) throws IOException {
        List<Path> written = new ArrayList<>();
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                if (e.isDirectory() || !filter.accept(e.getName())) continue;
                Path t = dest.resolve(e.getName()).normalize();
                if (!t.startsWith(dest)) throw new IOException("bad entry " + e.getName());
                Files.createDirectories(t.getParent());
                Files.copy(in, t, StandardCopyOption.REPLACE_EXISTING);
                written.add(t);
            }
        }
        return written;
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f);
        }
    }

    static void run(List<String> cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String output = new String(p.getInputStream().readAllBytes());
        if (p.waitFor() != 0) {
            System.err.println(output);
            die("aapt failed (exit " + p.exitValue() + ")");
        }
    }

    static void die(String msg) { System.err.println("[AndroidPrep] " + msg); System.exit(1); }
}
