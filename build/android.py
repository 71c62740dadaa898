#!/usr/bin/env python3
"""Android build steps that Maven has no plugin for (run by exec-maven-plugin at generate-sources).

1. Unpacks classes.jar and libs/*.jar of every AAR in target/aar-files into target/classes.
2. Merges src/main/res with the AARs' res into target/res (app first, first definition wins), turning
   aapt2-era resources into what Debian's aapt (API 29) reads.
3. Runs aapt: R.java for the app, target/android/resources.ap_ (with the assets) for Robolectric.
4. Writes an R class for every AAR package with the symbols of its R.txt, and puts back the android
   attributes that aapt did not know into the styleable arrays.
5. Fills target/src with src/main/java and stubs/java less the excluded globs, plus the R classes.
6. Writes com/android/tools/test_config.properties for Robolectric.

Usage: android.py <android-all jar> <target sdk> <comma-separated exclude globs> <local repo> [G:A:V of an
AAR whose POM can't be read, fetched alone ...]
"""
import fnmatch
import os
import re
import shutil
import subprocess
import sys
import xml.etree.ElementTree as ET
import zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(ROOT, "target")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
ANDROID_NS = "http://schemas.android.com/apk/res/android"
A = "{%s}" % ANDROID_NS
APP_PACKAGE = "com.apps.just4laughs"
MIN_SDK = "26"


def run(cmd, **kw):
    r = subprocess.run(cmd, capture_output=True, text=True, **kw)
    if r.returncode:
        sys.stderr.write(r.stdout + r.stderr)
        sys.exit("failed: " + " ".join(cmd[:3]))
    return r.stdout


# ---------------------------------------------------------------- AARs
def unpack_aars():
    libs = []
    classes = os.path.join(T, "classes")
    os.makedirs(classes, exist_ok=True)
    aar_dir = os.path.join(T, "aar-files")
    for name in sorted(os.listdir(aar_dir)):
        if not name.endswith(".aar"):
            continue
        out = os.path.join(T, "aars", name[:-4])
        with zipfile.ZipFile(os.path.join(aar_dir, name)) as z:
            if not os.path.isdir(out):
                z.extractall(out)
        jars = [os.path.join(out, "classes.jar")]
        if os.path.isdir(os.path.join(out, "libs")):
            jars += [os.path.join(out, "libs", j) for j in os.listdir(os.path.join(out, "libs")) if j.endswith(".jar")]
        for path in jars:
            if os.path.exists(path):
                with zipfile.ZipFile(path) as j:
                    for e in j.namelist():
                        # Kotlin finds top-level functions through META-INF/*.kotlin_module.
                        if (e.endswith(".class") and not e.startswith("META-INF/")) or e.endswith(".kotlin_module"):
                            j.extract(e, classes)
        manifest = ET.parse(os.path.join(out, "AndroidManifest.xml")).getroot()
        libs.append((manifest.get("package"), out))
    return libs


# ---------------------------------------------------------------- resources
def known_android_attrs():
    text = run(["aapt", "dump", "resources", FRAMEWORK])
    return set(re.findall(r" android:attr/([A-Za-z0-9_]+):", text))


def qualifier_ok(folder):
    m = re.search(r"-v(\d+)$", folder)
    return not (m and int(m.group(1)) > 29)


TYPE_OF = {"string-array": "array", "integer-array": "array", "array": "array", "declare-styleable": "styleable"}
DROP = {"public", "overlayable", "eat-comment", "java-symbol", "add-resource", "staging-public-group",
        "public-group", "staging-public-group-final"}


class Merger:
    def __init__(self, known):
        self.known = known
        self.seen = set()          # (folder, type, name)
        self.files = set()         # (folder, resource name)
        self.attrs = {}            # top-level attr name -> Element
        self.macros = {}
        self.ids = set()
        self.removed = {}          # styleable -> [android attr names removed]
        self.values = {}           # folder -> [Element]
        self.out = os.path.join(T, "res")

    def clean_attrs(self, elem):
        for e in elem.iter():
            for k in list(e.attrib):
                if k.startswith(A) and k[len(A):] not in self.known:
                    del e.attrib[k]
                v = e.attrib.get(k)
                if v:
                    for i in re.findall(r"@\+?id/([A-Za-z0-9_.]+)", v):
                        self.ids.add(i)

    def add_values(self, folder, path):
        root = ET.parse(path).getroot()
        kept = self.values.setdefault(folder, [])
        for e in list(root):
            tag = e.tag
            if not isinstance(tag, str) or tag in DROP:
                continue
            name = e.get("name")
            if tag == "macro":
                self.macros.setdefault(name, (e.text or "").strip())
                continue
            if tag == "id":
                self.ids.add(name)
                continue
            if tag == "attr":
                self.merge_attr(e)
                continue
            typ = e.get("type") if tag == "item" else TYPE_OF.get(tag, tag)
            key = (folder, typ, name)
            if key in self.seen:
                continue
            self.seen.add(key)
            if tag == "declare-styleable":
                for a in list(e):
                    an = a.get("name")
                    if a.tag != "attr" or not an:
                        e.remove(a)
                        continue
                    if an.startswith("android:"):
                        if an[8:] not in self.known:
                            e.remove(a)
                            self.removed.setdefault(name, []).append(an[8:])
                        else:
                            a.attrib = {"name": an}
                        continue
                    if a.get("format") or len(a):
                        self.merge_attr(a)
                    a.attrib = {"name": an}
                    for c in list(a):
                        a.remove(c)
            elif tag == "style":
                for it in list(e):
                    n = it.get("name", "")
                    if n.startswith("android:") and n[8:] not in self.known:
                        e.remove(it)
            elif tag == "dimen" and (e.text or "").strip().endswith("%"):
                e.tag = "item"
                e.set("type", "dimen")
                e.set("format", "fraction")
            self.clean_attrs(e)
            kept.append(e)

    def merge_attr(self, a):
        name = a.get("name")
        if name.startswith("android:"):
            return
        cur = self.attrs.get(name)
        if cur is None:
            new = ET.Element("attr", {"name": name})
            if a.get("format"):
                new.set("format", a.get("format"))
            for c in a:
                new.append(c)
            self.attrs[name] = new
            return
        fmts = set(filter(None, (cur.get("format") or "").split("|")))
        fmts |= set(filter(None, (a.get("format") or "").split("|")))
        if fmts:
            cur.set("format", "|".join(sorted(fmts)))
        if not len(cur) and len(a):
            for c in a:
                cur.append(c)

    def add_file(self, folder, path):
        name = os.path.splitext(os.path.basename(path))[0]
        if name.endswith(".9"):
            name = name[:-2]
        key = (folder, name)
        if key in self.files:
            return
        self.files.add(key)
        dest = os.path.join(self.out, folder, os.path.basename(path))
        os.makedirs(os.path.dirname(dest), exist_ok=True)
        if path.endswith(".xml"):
            try:
                tree = ET.parse(path)
            except ET.ParseError:
                shutil.copy(path, dest)
                return
            self.clean_attrs(tree.getroot())
            tree.write(dest, encoding="utf-8", xml_declaration=True)
        else:
            shutil.copy(path, dest)

    def add_res_dir(self, res):
        if not os.path.isdir(res):
            return
        for folder in sorted(os.listdir(res)):
            if not qualifier_ok(folder):
                continue
            d = os.path.join(res, folder)
            for f in sorted(os.listdir(d)):
                if folder.startswith("values"):
                    self.add_values(folder, os.path.join(d, f))
                else:
                    self.add_file(folder, os.path.join(d, f))

    def inline_macros(self, text):
        for _ in range(3):
            text = re.sub(r"@macro/([A-Za-z0-9_.]+)", lambda m: self.macros.get(m.group(1), m.group(0)), text)
        return text

    def write(self):
        ET.register_namespace("android", ANDROID_NS)
        for d, _, files in os.walk(self.out):
            for f in files:
                if f.endswith(".xml"):
                    path = os.path.join(d, f)
                    text = open(path, encoding="utf-8").read()
                    if "@macro/" in text:
                        open(path, "w", encoding="utf-8").write(self.inline_macros(text))
        for folder, elems in self.values.items():
            root = ET.Element("resources")
            if folder == "values":
                root.extend(self.attrs.values())
                for i in sorted(self.ids):
                    if ("values", "id", i) not in self.seen:
                        root.append(ET.Element("item", {"type": "id", "name": i}))
            root.extend(elems)
            os.makedirs(os.path.join(self.out, folder), exist_ok=True)
            text = ET.tostring(root, encoding="unicode")
            text = self.inline_macros(text)
            with open(os.path.join(self.out, folder, "values.xml"), "w", encoding="utf-8") as f:
                f.write('<?xml version="1.0" encoding="utf-8"?>\n' + text)


def android_attr_ids(android_all):
    text = run(["javap", "-constants", "-cp", android_all, "android.R$attr"])
    return {m.group(1): int(m.group(2)) for m in re.finditer(r"int (\w+) = (-?\d+);", text)}


def fix_styleables(r_java, removed, ids):
    """Adds the android attrs aapt did not know back into the styleable arrays of R.java."""
    src = open(r_java, encoding="utf-8").read()
    arrays = set(re.findall(r"public static final int\[\] (\w+) =", src))
    for styleable, names in removed.items():
        m = re.search(r"public static final int\[\] %s = \{([^}]*)\};" % re.escape(styleable), src)
        if not m:
            continue
        old = [int(x, 16) for x in re.findall(r"0x[0-9a-fA-F]+", m.group(1))]
        index, own = {}, []
        for fm in re.finditer(r"\n\s*public static final int (%s_(\w+)) = (\d+);" % re.escape(styleable), src):
            if any(y != styleable and fm.group(1).startswith(y + "_") for y in arrays):
                continue
            index[int(fm.group(3))] = fm.group(2)
            own.append(fm.group(0))
        entries = [(v, index.get(i)) for i, v in enumerate(old)]
        entries += [(ids[n], "android_" + n) for n in names if n in ids]
        entries.sort()
        arr = "public static final int[] %s = {\n            %s\n        };" % (
            styleable, ", ".join("0x%08x" % v for v, _ in entries))
        src = src[:m.start()] + arr + src[m.end():]
        for field in own:
            src = src.replace(field, "", 1)
        fields = "".join("\n        public static final int %s_%s = %d;" % (styleable, n, i)
                         for i, (_, n) in enumerate(entries) if n)
        pos = src.find(arr) + len(arr)
        src = src[:pos] + fields + src[pos:]
    open(r_java, "w", encoding="utf-8").write(src)


def parse_r(r_java):
    """Maps (type, name) -> value text from the app's R.java."""
    src = open(r_java, encoding="utf-8").read()
    values = {}
    for cls in re.finditer(r"public static final class (\w+) \{(.*?)\n    \}", src, re.S):
        for f in re.finditer(r"public static final (int\[\]|int) (\w+)\s*=\s*(\{[^}]*\}|[^;]+);", cls.group(2)):
            values[(cls.group(1), f.group(2))] = (f.group(1), f.group(3))
    return values


def library_r(package, r_txt, values, out_dir):
    classes = {}
    for line in open(r_txt, encoding="utf-8"):
        parts = line.split(None, 3)
        if len(parts) < 3:
            continue
        typ, name = parts[1], parts[2]
        v = values.get((typ, name))
        if v:
            classes.setdefault(typ, []).append("        public static %s %s = %s;\n" % (v[0], name, v[1]))
    if not classes:
        return
    d = os.path.join(out_dir, *package.split("."))
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, "R.java"), "w", encoding="utf-8") as f:
        f.write("package %s;\n\npublic final class R {\n" % package)
        for typ, fields in sorted(classes.items()):
            f.write("    public static final class %s {\n%s    }\n" % (typ, "".join(fields)))
        f.write("}\n")


# ---------------------------------------------------------------- sources
def fill_sources(excludes):
    src = os.path.join(T, "src")
    shutil.rmtree(src, ignore_errors=True)
    for base in (os.path.join(ROOT, "src", "main", "java"), os.path.join(ROOT, "stubs", "java")):
        for d, _, files in os.walk(base):
            for f in files:
                rel = os.path.relpath(os.path.join(d, f), base)
                if any(fnmatch.fnmatch(rel, g) for g in excludes):
                    continue
                dest = os.path.join(src, rel)
                os.makedirs(os.path.dirname(dest), exist_ok=True)
                shutil.copy2(os.path.join(d, f), dest)
    return src


def main():
    android_all, target_sdk = sys.argv[1], sys.argv[2]
    excludes = [g.strip() for g in (sys.argv[3] if len(sys.argv) > 3 else "").split(",") if g.strip()]
    for gav in sys.argv[5:]:
        g, a, v = gav.split(":")
        aar = os.path.join(sys.argv[4], *g.split("."), a, v, "%s-%s.aar" % (a, v))
        if not os.path.exists(aar):
            run(["mvn", "-q", "-B", "org.apache.maven.plugins:maven-dependency-plugin:2.8:get",
                 "-Dartifact=%s:aar" % gav, "-Dtransitive=false"])
        shutil.copy(aar, os.path.join(T, "aar-files"))
    libs = unpack_aars()

    merger = Merger(known_android_attrs())
    shutil.rmtree(merger.out, ignore_errors=True)
    merger.add_res_dir(os.path.join(ROOT, "src", "main", "res"))
    for _, out in libs:
        merger.add_res_dir(os.path.join(out, "res"))
    merger.write()

    gen = os.path.join(T, "generated-sources", "r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    os.makedirs(os.path.join(T, "android"), exist_ok=True)
    apk = os.path.join(T, "android", "resources.ap_")
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", os.path.join(ROOT, "src", "main", "AndroidManifest.xml"), "-S", merger.out,
           "-I", FRAMEWORK, "-J", gen, "-F", apk,
           "--min-sdk-version", MIN_SDK, "--target-sdk-version", target_sdk]
    assets = os.path.join(ROOT, "src", "main", "assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    run(cmd)
    r_java = os.path.join(gen, *APP_PACKAGE.split("."), "R.java")
    fix_styleables(r_java, merger.removed, android_attr_ids(android_all))
    values = parse_r(r_java)
    for package, out in libs:
        r_txt = os.path.join(out, "R.txt")
        if package != APP_PACKAGE and os.path.exists(r_txt):
            library_r(package, r_txt, values, gen)

    src = fill_sources(excludes)
    shutil.copytree(gen, src, dirs_exist_ok=True)

    cfg = os.path.join(T, "test-classes", "com", "android", "tools")
    os.makedirs(cfg, exist_ok=True)
    with open(os.path.join(cfg, "test_config.properties"), "w") as f:
        f.write("android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n" % (
            os.path.join(ROOT, "src", "main", "AndroidManifest.xml"), apk, APP_PACKAGE))


if __name__ == "__main__":
    main()
