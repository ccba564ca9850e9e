#!/usr/bin/env python3
"""aapt_res.py BASEDIR BUILDDIR  (run by exec-maven-plugin in generate-sources)
- unpacks the AARs that maven-dependency-plugin copied to BUILDDIR/aar: the
  slider's res/ for aapt and its classes into BUILDDIR/classes (so main and test
  code see them), androidx.test:monitor's classes.jar for surefire;
- builds BUILDDIR/resources.ap_ with aapt1 from src/main/res + the slider's res,
  pinning every resource to the id the committed R.java gives it (public.xml);
- writes com.daimajia.slider.library.R (same ids) to BUILDDIR/generated-sources/r."""
import os, re, shutil, subprocess, sys, zipfile

base, build = sys.argv[1:3]
aar = f"{build}/aar"
rjava = f"{base}/src/main/java/sg/edu/tp/tpdiplomas/R.java"
work = f"{build}/aapt"

def run(cmd):
    subprocess.run(cmd, check=True)

# AARs: Maven puts no AAR on a class path, dependency:unpack has no 'aar'
# archiver, and a system-scoped dependency on a file made during the build
# fails (Maven resolves all scopes before the first plugin runs).
shutil.rmtree(f"{aar}/slider", ignore_errors=True)
with zipfile.ZipFile(f"{aar}/slider.aar") as z:
    z.extractall(f"{aar}/slider")
with zipfile.ZipFile(f"{aar}/slider/classes.jar") as z:
    z.extractall(f"{build}/classes", [n for n in z.namelist() if not n.startswith("META-INF/")])
with zipfile.ZipFile(f"{aar}/monitor.aar") as z, open(f"{aar}/monitor-classes.jar", "wb") as out:
    out.write(z.read("classes.jar"))

common = ["aapt", "package", "-f", "--auto-add-overlay",
          "-M", f"{base}/src/main/AndroidManifest.xml",
          "-I", "/usr/share/android-framework-res/framework-res.apk"]
res = ["-S", f"{base}/src/main/res", "-S", f"{aar}/slider/res"]  # first -S wins a clash

# ids of the committed R.java (styleable arrays are not resources)
ids, cls = {}, None
for line in open(rjava, encoding="utf-8"):
    m = re.match(r"\s*public static final class (\w+)", line)
    if m:
        cls = m.group(1)
        continue
    m = re.match(r"\s*public static final int (\w+)\s*=\s*(0x[0-9a-fA-F]+)\s*;", line)
    if m and cls != "styleable":
        ids[(cls, m.group(1))] = int(m.group(2), 16)

# pass 1: let aapt list what the res dirs define (R.txt)
shutil.rmtree(work, ignore_errors=True)
os.makedirs(f"{work}/pass1")
os.makedirs(f"{work}/public/values")
run(common + res + ["-J", f"{work}/pass1", "--output-text-symbols", f"{work}/pass1"])
rows, missing = [], []
for line in open(f"{work}/pass1/R.txt", encoding="utf-8"):
    kind, typ, name = line.split()[:3]
    if kind == "int" and typ != "styleable":
        if (typ, name) in ids:
            rows.append((ids[(typ, name)], typ, name))
        else:
            missing.append(f"{typ}/{name}")
if missing:
    sys.exit("aapt_res.py: not in committed R.java: " + ", ".join(missing))

# public.xml; aapt1 says "Public symbol id/x ... is not defined" for ids that
# only exist as @+id in XML files, so every id is also declared as an item.
with open(f"{work}/public/values/public.xml", "w", encoding="utf-8") as f:
    f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for rid, typ, name in sorted(rows):
        if typ == "id":
            f.write(f'    <item type="id" name="{name}"/>\n')
        f.write(f'    <public type="{typ}" name="{name}" id="0x{rid:08x}"/>\n')
    f.write("</resources>\n")

# pass 2: the real package + the library's R class (not the app's: R.java is committed)
gen = f"{build}/generated-sources/r"
shutil.rmtree(gen, ignore_errors=True)
os.makedirs(gen)
apk = f"{build}/resources.ap_"
run(common + ["-S", f"{work}/public"] + res + ["-F", apk,
    "--custom-package", "com.daimajia.slider.library", "-m", "-J", gen])

# verify: every resource in the apk has R.java's id
dump = subprocess.run(["aapt", "dump", "resources", apk], check=True,
                      capture_output=True, text=True).stdout
found = re.findall(r"spec resource (0x[0-9a-f]+) [\w.]+:(\w+)/(\w+):", dump)
bad = [f"{t}/{n}={r}" for r, t, n in found if ids.get((t, n)) != int(r, 16)]
if bad or not found:
    sys.exit("aapt_res.py: id mismatch: " + ", ".join(bad))
print(f"aapt_res.py: {len(found)} resources, ids match R.java")
