#!/usr/bin/env python3
"""Builds the resource APK from the app's res and the res of every AAR, and the AARs' R classes.

Debian's aapt (aapt1, framework API 29) can't read an AAR's res as AGP ships it, so each AAR's res
is copied to WORK/<aar>/res with these rules:
  - AARs whose package is android.support.* (support library 24) duplicate androidx: left out;
  - qualifier dirs above v29 are left out;
  - <id name=x/> becomes <item type="id" name=x/>; <macro>s are dropped and @macro/x references
    replaced by the macro's value; repeated <attr>s in a declare-styleable are dropped, and
    android: <attr>s lose their format (the framework defines them); a <dimen> of N% is a fraction;
  - @id/x in files becomes @+id/x (aapt1 wants an id declared before its first use);
  - android: attributes, style items and references that the API-29 framework lacks are dropped;
  - inline <aapt:attr> resources are moved into files of their own, as aapt2 does;
  - an item that aapt still reports as an error is dropped and aapt is run again.
aapt then packages the app's res first and every AAR's res as overlays into one APK (a generated
public.xml gives the types that the app's public.xml doesn't pin ids of their own), writes R for the
app's packages (their javadoc, 4/5 of the text, is stripped) and the full symbol table (R.txt).
Last, for each AAR with a non-empty R.txt, a small R.java for its package holds the symbols that
R.txt lists, with the ids of the full table; its styleable arrays are rebuilt from the AAR's own
R.txt (framework ids kept, so android:lStar & co. stay in), sorted by id as aapt sorts them.
"""
import argparse, glob, os, re, shutil, subprocess, sys, time, zipfile
import xml.etree.ElementTree as ET

A = '{http://schemas.android.com/apk/res/android}'
AAPT = '{http://schemas.android.com/aapt}'
for p, u in [('android', A[1:-1]), ('app', 'http://schemas.android.com/apk/res-auto'),
             ('tools', 'http://schemas.android.com/tools'), ('aapt', AAPT[1:-1]),
             ('xliff', 'urn:oasis:names:tc:xliff:document:1.2')]:
    ET.register_namespace(p, u)
VALUE_TYPES = {'string-array': 'array', 'integer-array': 'array', 'declare-styleable': None,
               'eat-comment': None, 'public': None, 'macro': None}
FW_REF = re.compile(r'[@?]android:(?:(\w+)/)?([\w.]+)')


def framework_names(apk):
    """{'attr/textSize', 'color/white', ...}: the public resources of the framework."""
    out = subprocess.run(['aapt', 'dump', 'resources', apk], check=True, capture_output=True, text=True).stdout
    return set(re.findall(r'spec resource 0x\w+ android:(\w+/[\w.]+): flags=0x4', out))


def fw_ok(text, fw):
    """False when text refers to an android: resource or attr that the framework lacks."""
    for t, name in FW_REF.findall(text or ''):
        if (t or 'attr') + '/' + name not in fw:
            return False
    return True


def fix_values(root, fw, dropped):
    """Applies the values rules to one values file."""
    for parent in list(root.iter()):
        seen = set()
        for el in list(parent):
            name, text = el.get('name', ''), ''.join(el.itertext())
            if el.tag == 'id':
                el.tag, el.attrib['type'] = 'item', 'id'
            elif el.tag == 'dimen' and text.strip().endswith('%'):
                el.tag, el.attrib['type'], el.attrib['format'] = 'item', 'dimen', 'fraction'
            elif el.tag == 'attr' and name.startswith('android:'):
                el.attrib.pop('format', None)
            if (el.tag == 'macro' or name in seen
                    or name.startswith('android:') and 'attr/' + name[8:] not in fw
                    or not fw_ok(text, fw) or not fw_ok(el.get('parent'), fw)):
                parent.remove(el)
                if el.tag != 'macro' and name not in seen:
                    dropped.append(f'{parent.get("name") or ""}/{name}')
            elif parent.tag == 'declare-styleable':
                seen.add(name)


def fix_file(root, fw, dropped, path):
    """Drops unknown android: attributes; moves inline <aapt:attr> children into files of their own."""
    inlines = 0
    for el in list(root.iter()):
        for k in list(el.attrib):
            if k.startswith(A) and 'attr/' + k[len(A):] not in fw or not fw_ok(el.attrib[k], fw):
                dropped.append(os.path.basename(path) + ':' + k.split('}')[-1])
                del el.attrib[k]
            elif el.attrib[k].startswith('@id/'):
                el.attrib[k] = '@+id/' + el.attrib[k][4:]
        for inline in [c for c in el if c.tag == AAPT + 'attr']:
            base = f'{os.path.basename(path)[:-4]}__{inlines}'
            inlines += 1
            sub = os.path.join(os.path.dirname(path), base + '.xml')
            fix_file(inline[0], fw, dropped, sub)
            ET.ElementTree(inline[0]).write(sub, 'utf-8', True)
            el.set(A + inline.get('name').split(':')[-1], f'@{path.split(os.sep)[-2].split("-")[0]}/{base}')
            el.remove(inline)


def unpack(aar, dest, macros, fw, dropped, names):
    """Copies the AAR's res to dest, with the rules above applied; adds its (type, name)s to names."""
    with zipfile.ZipFile(aar) as z:
        for n in z.namelist():
            version = re.search(r'-v(\d+)/', n)
            if not n.startswith('res/') or n.endswith('/') or version and int(version.group(1)) > 29:
                continue
            path = os.path.join(dest, n)
            os.makedirs(os.path.dirname(path), exist_ok=True)
            data, values = z.read(n), n.startswith('res/values')
            if n.endswith('.xml'):
                root = ET.fromstring(re.sub(r'@macro/(\w+)', lambda m: macros[m.group(1)], data.decode('utf-8')))
                fix_values(root, fw, dropped) if values else fix_file(root, fw, dropped, path)
                data = ET.tostring(root, 'utf-8')
            if values:
                names.update((el.get('type') if el.tag == 'item' else VALUE_TYPES.get(el.tag, el.tag), el.get('name'))
                             for el in root)
            else:
                names.add((n.split('/')[1].split('-')[0], os.path.basename(n).split('.')[0]))
            with open(path, 'wb') as f:
                f.write(data)


def pin_types(app_public, names, path):
    """A public.xml giving each type that the app's public.xml doesn't pin a type id of its own.

    Unpinned types would take the free ids from 0x01 up, and aapt1 aborts when type 0x01 isn't attr."""
    pinned = dict(re.findall(r'type="(\w+)"[^>]*id="0x7f(\w\w)', open(app_public).read()))
    free = (i for i in range(2, 256) if '%02x' % i not in pinned.values())
    lines = [f'  <public type="{t}" name="{min(n for u, n in names if u == t)}" id="0x7f{next(free):02x}0000"/>'
             for t in sorted({t for t, _ in names} - set(pinned) - {None})]
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'w') as f:
        f.write('<resources>\n' + '\n'.join(lines) + '\n</resources>\n')


def drop_item(path, line):
    """Drops the element of a values file that starts at or encloses the given line."""
    with open(path, encoding='utf-8') as f:
        lines = f.read().split('\n')
    i = line - 1
    while i > 0 and not re.match(r'\s*<(?!/)', lines[i]):
        i -= 1
    tag = re.match(r'\s*<([\w-]+)', lines[i]).group(1)
    j = i
    while not re.search(r'/>\s*$|</%s>' % tag, lines[j]):
        j += 1
    print('dropped', path, ' '.join(l.strip() for l in lines[i:j + 1])[:150])
    with open(path, 'w', encoding='utf-8') as f:
        f.write('\n'.join(lines[:i] + lines[j + 1:]))


def read_symbols(path):
    """R.txt -> [(type, name, value)] in file order; value is an int or a list of ints."""
    out = []
    for line in open(path):
        m = re.match(r'int(\[\])? (\w+) (\w+) (.*)', line.strip())
        if m:
            v = [int(x, 0) for x in re.findall(r'0x\w+|\d+', m.group(4))]
            out.append((m.group(2), m.group(3), v if m.group(1) else v[0]))
    return out


def write_r(pkg, symbols, table, out_dir):
    """R.java for one AAR: its R.txt symbols with the full table's ids; styleables rebuilt."""
    classes, missing, arr = {}, 0, None
    for t, name, v in symbols:
        if t == 'styleable' and isinstance(v, list):
            arr = (name, v, [])
            classes.setdefault(t, []).append(arr)
        elif t == 'styleable':
            ok = arr and name.startswith(arr[0] + '_') and v < len(arr[1])
            ident = ok and (arr[1][v] if arr[1][v] >> 24 == 1 else table.get(('attr', name[len(arr[0]) + 1:])))
            if ident:
                arr[2].append((ident, name))
            else:
                missing += 1
        elif (t, name) in table:
            classes.setdefault(t, []).append((name, table[(t, name)]))
        else:
            missing += 1
    lines = [f'package {pkg};', '', '/** Generated by tools/aapt-package.py from the AAR\'s R.txt. */',
             'public final class R {']
    for t, fields in classes.items():
        lines.append(f'  public static final class {t} {{')
        for f in fields:
            if t == 'styleable':
                entries = sorted(f[2])
                lines.append(f'    public static int[] {f[0]} = {{ {", ".join(hex(i) for i, _ in entries)} }};')
                lines += [f'    public static int {n} = {k};' for k, (_, n) in enumerate(entries)]
            else:
                lines.append(f'    public static int {f[0]} = {hex(f[1])};')
        lines.append('  }')
    lines.append('}')
    path = os.path.join(out_dir, *pkg.split('.'), 'R.java')
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'w') as f:
        f.write('\n'.join(lines) + '\n')
    return missing


def main():
    ap = argparse.ArgumentParser(description=__doc__.split('\n')[0])
    for a in ['aars', 'work', 'manifest', 'res', 'framework', 'apk', 'r-dir', 'package', 'extra-packages']:
        ap.add_argument('--' + a, required=True)
    o, start = ap.parse_args(), time.time()
    fw = framework_names(o.framework)
    aars = []
    for aar in sorted(glob.glob(os.path.join(o.aars, '*', '*.aar'))):
        with zipfile.ZipFile(aar) as z:
            pkg = re.search(r'package="([^"]+)"', z.read('AndroidManifest.xml').decode()).group(1)
            rtxt = z.read('R.txt').decode() if 'R.txt' in z.namelist() else ''
            has_res = any(n.startswith('res/') and not n.endswith('/') for n in z.namelist())
            macros = dict(re.findall(r'<macro name="(\w+)">([^<]*)</macro>', z.read('res/values/values.xml').decode())
                          ) if 'res/values/values.xml' in z.namelist() else {}
        aars.append((aar, pkg, rtxt, has_res and not pkg.startswith('android.support.'), macros))
    macros = {k: v for a in aars for k, v in a[4].items()}
    while any('@macro/' in v for v in macros.values()):
        macros = {k: re.sub(r'@macro/(\w+)', lambda m: macros[m.group(1)], v) for k, v in macros.items()}

    for d in (o.work, o.r_dir):
        shutil.rmtree(d, ignore_errors=True)
    res_dirs, dropped, names = [os.path.join(o.work, 'types')], [], set()
    for aar, pkg, rtxt, use_res, _ in aars:
        if use_res:
            dest = os.path.join(o.work, 'res', os.path.basename(aar)[:-4])
            unpack(aar, dest, macros, fw, dropped, names)
            res_dirs.append(os.path.join(dest, 'res'))
    pin_types(os.path.join(o.res, 'values', 'public.xml'), names, os.path.join(o.work, 'types', 'values', 'public.xml'))
    print(f'aapt-package: {len(res_dirs) - 1} AAR res dirs; dropped what the API-29 framework lacks: {dropped}')

    sym_dir = os.path.join(o.work, 'symbols')
    os.makedirs(sym_dir, exist_ok=True)
    os.makedirs(o.r_dir, exist_ok=True)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay',
           '-M', o.manifest, '-S', o.res] + [a for d in res_dirs for a in ('-S', d)] + [
           '-I', o.framework, '-F', o.apk, '-J', o.r_dir, '--custom-package', o.package,
           '--extra-packages', o.extra_packages, '--output-text-symbols', sym_dir]
    for _ in range(20):
        p = subprocess.run(cmd, capture_output=True, text=True)
        errors = re.findall(r'^(%s/[^:]+/values[^:]*\.xml):(\d+): error' % re.escape(os.path.join(o.work, 'res')),
                            p.stderr, re.M)
        if p.returncode == 0 or not errors:
            break
        for path, line in sorted(set(errors), key=lambda e: -int(e[1])):
            drop_item(path, int(line))
    if p.returncode:
        sys.exit(p.stderr)
    for pkg in [o.package] + [p for p in o.extra_packages.split(':') if p]:
        path = os.path.join(o.r_dir, *pkg.split('.'), 'R.java')
        with open(path) as f:
            text = re.sub(r'/\*\*.*?\*/\s*', '', f.read(), flags=re.S)
        with open(path, 'w') as f:
            f.write(text)

    table = {}
    for t, name, v in read_symbols(os.path.join(sym_dir, 'R.txt')):
        if not isinstance(v, list):
            table.setdefault((t, name), v)
    for aar, pkg, rtxt, _, _ in aars:
        if rtxt.strip():
            path = os.path.join(sym_dir, pkg + '.txt')
            with open(path, 'w') as f:
                f.write(rtxt)
            missing = write_r(pkg, read_symbols(path), table, o.r_dir)
            if missing:
                print(f'aapt-package: R of {pkg}: left out {missing} symbols of its R.txt that the table lacks'
                      ' (v30+ only, or from older versions of its dependencies)')
    print(f'aapt-package: done in {time.time() - start:.1f} s')


if __name__ == '__main__':
    main()
