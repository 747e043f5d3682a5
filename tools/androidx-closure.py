#!/usr/bin/env python3
"""AndroidX closure for Maven: classes, R classes and resources.ap_ into out=.
Args key=value: seed work out mvn repo offline android_jar manifest res assets."""
import glob, hashlib, os, re, shutil, subprocess, sys, zipfile
import xml.etree.ElementTree as ET

A = dict(a.split("=", 1) for a in sys.argv[1:])
for k in ("seed", "work", "out", "repo", "android_jar", "manifest", "res", "assets"):
    A[k] = os.path.abspath(A[k])
WORK, OUT, REPO = A["work"], A["out"], A["repo"]
APP_PKG = "com.pelririx.mindofchrist"
SKIP_GROUPS = {"org.jetbrains.kotlin", "junit", "org.hamcrest"}  # from the app's own deps
PLUGIN = "org.apache.maven.plugins:maven-dependency-plugin:3.8.1:"


def run(*cmd):
    r = subprocess.run(cmd)
    if r.returncode:
        sys.exit(f"androidx-closure: failed ({r.returncode}): {' '.join(cmd[:4])} ...")


def mvn(pom, *goal):
    off = ["-o"] if A.get("offline") == "true" else []
    run(A["mvn"], "-B", "-q", *off, "-Dmaven.repo.local=" + REPO, "-f", pom, *goal)


def vkey(v):
    m = re.match(r"([\d.]*)(.*)", v)
    nums = [int(x) for x in m.group(1).split(".") if x.isdigit()]
    return nums + [0] * (5 - len(nums)), m.group(2) == "", m.group(2)


def pom_path(g, a, v):
    return os.path.join(REPO, *g.split("."), a, v, f"{a}-{v}.pom")


def packaging(p):
    e = ET.parse(p).getroot().find("{http://maven.apache.org/POM/4.0.0}packaging")
    return "jar" if e is None or e.text.strip() == "bundle" else e.text.strip()


def closure():
    tree = os.path.join(WORK, "tree.txt")
    mvn(A["seed"], PLUGIN + "tree", "-Dverbose=true", "-DoutputFile=" + tree)
    seen = {}
    for line in open(tree).read().splitlines()[1:]:
        parts = (line.lstrip("|+-\\ (").split() or [""])[0].rstrip(")").split(":")
        if len(parts) in (5, 6) and parts[0] not in SKIP_GROUPS:
            seen.setdefault((parts[0], parts[1]), set()).add(parts[-2])
    deps = []
    for (g, a), vs in sorted(seen.items()):
        if (g, a + "-android") in seen or (g, a + "-jvm") in seen:
            continue
        v = next((v for v in sorted(vs, key=vkey, reverse=True) if os.path.exists(pom_path(g, a, v))), None)
        if v is None:
            sys.exit(f"androidx-closure: no POM for any of {g}:{a}:{sorted(vs)}")
        t = packaging(pom_path(g, a, v))
        if t != "pom":
            deps.append((g, a, v, t))
    return deps


def fetch(deps):
    flat = os.path.join(WORK, "flat-pom.xml")
    ex = "<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions>"
    body = "".join(f"<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>"
                   f"<type>{t}</type>{ex}</dependency>\n" for g, a, v, t in deps)
    with open(flat, "w") as f:
        f.write('<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>'
                "<groupId>local.androidx</groupId><artifactId>flat</artifactId><version>1</version>"
                f"<packaging>pom</packaging><dependencies>\n{body}</dependencies></project>\n")
    mvn(flat, PLUGIN + "resolve")
    return [(a, v, t, os.path.join(REPO, *g.split("."), a, v, f"{a}-{v}.{t}")) for g, a, v, t in deps]


def unpack_jar(zf, owner, owners):
    for n in zf.namelist():
        if n.endswith("/") or n.endswith("module-info.class") or n == "META-INF/MANIFEST.MF" \
                or re.match(r"META-INF/[^/]+\.(SF|RSA|DSA)$", n):
            continue
        data = zf.read(n)
        if n.endswith(".class"):
            h = hashlib.sha1(data).digest()
            if n in owners and owners[n][0] != h:
                print(f"androidx-closure: WARNING {n} differs in {owners[n][1]} and {owner}")
            owners[n] = (h, owner)
        p = os.path.join(OUT, n)
        os.makedirs(os.path.dirname(p), exist_ok=True)
        if n.startswith("META-INF/services/") and os.path.exists(p):  # merge service lists
            data = open(p, "rb").read().rstrip(b"\n") + b"\n" + data
        with open(p, "wb") as f:
            f.write(data)


def classes(files):
    owners = {}
    for a, v, t, path in files:
        with zipfile.ZipFile(path) as z:
            if t != "aar":
                unpack_jar(z, a, owners)
                continue
            for n in z.namelist():
                if n == "classes.jar" or re.match(r"libs/[^/]+\.jar$", n):
                    with z.open(n) as j, zipfile.ZipFile(j) as inner:
                        unpack_jar(inner, a, owners)


def resources(files):
    aapt = os.path.join(WORK, "aapt")
    shutil.rmtree(aapt, ignore_errors=True)
    os.makedirs(aapt)
    pkgs, overlays = [], []
    for i, (a, v, t, path) in enumerate(files):
        if t != "aar":
            continue
        d = os.path.join(aapt, f"{i:02d}-{a}")
        with zipfile.ZipFile(path) as z:
            z.extractall(d, [n for n in z.namelist() if n.startswith("res/") or n == "AndroidManifest.xml"])
        pkg = ET.parse(os.path.join(d, "AndroidManifest.xml")).getroot().get("package")
        if pkg and pkg != APP_PKG and pkg not in pkgs:
            pkgs.append(pkg)
        if os.path.isdir(os.path.join(d, "res")):
            run("aapt2", "compile", "--dir", os.path.join(d, "res"), "-o", d + ".zip")
            overlays += ["-R", d + ".zip"]
    app = os.path.join(aapt, "app.zip")
    run("aapt2", "compile", "--dir", A["res"], "-o", app)
    gen = os.path.join(aapt, "gen")
    assets = ["-A", A["assets"]] if os.path.isdir(A["assets"]) else []
    run("aapt2", "link", "-o", os.path.join(OUT, "resources.ap_"), "-I", A["android_jar"],
        "--manifest", A["manifest"], "--auto-add-overlay", "--java", gen,
        "--min-sdk-version", "26", "--target-sdk-version", "35",
        "--extra-packages", ":".join(pkgs), *assets, app, *overlays)
    own = os.path.join(gen, *APP_PKG.split("."), "R.java")
    srcs = [p for p in glob.glob(os.path.join(gen, "**", "R.java"), recursive=True) if p != own]
    run("javac", "--release", "8", "-encoding", "UTF-8", "-nowarn", "-d", OUT, *srcs)
    cfg = os.path.join(OUT, "com", "android", "tools")
    os.makedirs(cfg, exist_ok=True)
    with open(os.path.join(cfg, "test_config.properties"), "w") as f:
        f.write(f"android_resource_apk={os.path.join(OUT, 'resources.ap_')}\n"
                f"android_merged_manifest={A['manifest']}\nandroid_merged_assets={A['assets']}\n"
                f"android_custom_package={APP_PKG}\n")


def stamp(name, key):
    p = os.path.join(WORK, name)
    old = open(p).read() if os.path.exists(p) else None
    return old == key, lambda: open(p, "w").write(key)


def main():
    os.makedirs(WORK, exist_ok=True)
    h = hashlib.sha256(REPO.encode())
    for p in (A["seed"], __file__):
        h.update(open(p, "rb").read())
    ckey = h.hexdigest()
    fresh, save_c = stamp("closure.key", ckey)
    listing = os.path.join(WORK, "files.txt")
    if fresh and os.path.exists(listing) and os.path.isdir(OUT):
        files = [tuple(l.split("\t")) for l in open(listing).read().splitlines()]
    else:
        shutil.rmtree(OUT, ignore_errors=True)
        os.makedirs(OUT)
        files = fetch(closure())
        classes(files)
        with open(listing, "w") as f:
            f.write("".join("\t".join(x) + "\n" for x in files))
        save_c()
    h.update(A["android_jar"].encode())
    for root in (A["manifest"], A["res"], A["assets"]):
        for p in sorted([root] + glob.glob(os.path.join(root, "**"), recursive=True)):
            if os.path.isfile(p):
                s = os.stat(p)
                h.update(f"{p}\t{s.st_mtime_ns}\t{s.st_size}\n".encode())
    fresh, save_r = stamp("res.key", h.hexdigest())
    if not (fresh and os.path.exists(os.path.join(OUT, "resources.ap_"))):
        resources(files)
        save_r()
    print(f"androidx-closure: {len(files)} artifacts in {OUT}")


main()
