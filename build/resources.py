#!/usr/bin/env python3
"""Compiles the app's resources with Debian's aapt (run by Maven in generate-sources).

Unpacks each AAR (classes into target/classes, test-only ones into target/test-classes), writes public.xml from
src/main/java/.../R.java so the compiled resources keep R.java's ids, builds target/resources.ap_ with the libraries'
R classes, and tells Robolectric where that apk is.
"""
import glob, os, re, shutil, subprocess, zipfile

base = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
target = os.path.join(base, "target")
work = os.path.join(target, "aapt")
gen = os.path.join(target, "generated-sources", "r")
framework = "/usr/share/android-framework-res/framework-res.apk"
manifest = os.path.join(base, "src", "main", "AndroidManifest.xml")
app_res = os.path.join(base, "src", "main", "res")
assets = os.path.join(base, "src", "main", "assets")
r_java = os.path.join(base, "src", "main", "java", "com", "alroro", "bgl_consumer", "R.java")


def aar_list(name):
    with open(os.path.join(target, name)) as f:
        return [p for p in f.read().strip().split(os.pathsep) if p]


def unpack(aar, classes):
    out = os.path.join(work, "aar", os.path.basename(aar)[:-4])
    shutil.rmtree(out, ignore_errors=True)
    with zipfile.ZipFile(aar) as z:
        z.extractall(out)
    for jar in [os.path.join(out, "classes.jar")] + glob.glob(os.path.join(out, "libs", "*.jar")):
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as z:
                z.extractall(classes)
    for values in glob.glob(os.path.join(out, "res", "values*", "*.xml")):
        with open(values, encoding="utf-8") as f:
            text = f.read()
        fixed = re.sub(r"<id name=", '<item type="id" name=', text)
        if fixed != text:
            with open(values, "w", encoding="utf-8") as f:
                f.write(fixed)
    return out


def aapt(*args):
    cmd = ["aapt", "package", "-f", "--auto-add-overlay", "-M", manifest, "-I", framework] + list(args)
    subprocess.run(cmd, check=True)


main_aars = aar_list("aars-main.txt")
libraries, packages = [], []
for aar in main_aars:
    out = unpack(aar, os.path.join(target, "classes"))
    if os.path.isdir(os.path.join(out, "res")):
        libraries.append(os.path.join(out, "res"))
    r_txt = os.path.join(out, "R.txt")
    if os.path.exists(r_txt) and os.path.getsize(r_txt) > 0:
        with open(os.path.join(out, "AndroidManifest.xml"), encoding="utf-8") as f:
            packages.append(re.search(r'package="([^"]+)"', f.read()).group(1))
for aar in aar_list("aars-test.txt"):
    if aar not in main_aars:
        unpack(aar, os.path.join(target, "test-classes"))

res_args = ["-S", app_res]
for lib in libraries:
    res_args += ["-S", lib]

# Pass 1: every resource's real name.
all_xml = os.path.join(work, "all.xml")
aapt(*res_args, "-P", all_xml)
with open(all_xml, encoding="utf-8") as f:
    defined = {(t, n.replace(".", "_").replace(":", "_")): n
               for t, n in re.findall(r'<public type="(\w+)" name="([^"]+)"', f.read())}

# public.xml from R.java: R.java's ids for the resources some file defines; every id gets an item.
with open(r_java, encoding="utf-8") as f:
    source = f.read()
publics, items = [], []
for t, body in re.findall(r"public static final class (\w+) \{(.*?)\n    \}", source, re.S):
    for name, value in re.findall(r"public static int (\w+) = (0x[0-9a-fA-F]+);", body):
        if t == "id":
            items.append('    <item type="id" name="%s"/>' % name)
        elif (t, name) not in defined:
            continue
        publics.append('    <public type="%s" name="%s" id="%s"/>' % (t, defined.get((t, name), name), value))
public_dir = os.path.join(work, "public", "values")
os.makedirs(public_dir, exist_ok=True)
with open(os.path.join(public_dir, "public.xml"), "w", encoding="utf-8") as f:
    f.write("<resources>\n" + "\n".join(items + publics) + "\n</resources>\n")

# Pass 2: the resource apk and the libraries' R classes.
shutil.rmtree(gen, ignore_errors=True)
os.makedirs(gen)
apk = os.path.join(target, "resources.ap_")
extra = ["-A", assets] if os.path.isdir(assets) else []
aapt("-S", app_res, "-S", os.path.join(work, "public"), *res_args[2:], *extra, "-m", "-J", gen,
     "--extra-packages", ":".join(packages), "-F", apk)
os.remove(os.path.join(gen, "com", "alroro", "bgl_consumer", "R.java"))

config = os.path.join(target, "test-classes", "com", "android", "tools")
os.makedirs(config, exist_ok=True)
with open(os.path.join(config, "test_config.properties"), "w") as f:
    f.write("android_resource_apk=%s\n" % apk)
