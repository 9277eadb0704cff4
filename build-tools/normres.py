#!/usr/bin/env python3
"""Copies each library's res/ into <out>/<name>/res with the meaning-preserving rewrites that
Debian's aapt 1 needs (see README, "Build"): <id> items, <macro>s, fraction dimens, formats on
android: attrs inside declare-styleable, forward @id references, -v30+ folders, android:lStar."""
import os, re, shutil, sys

src_root, out_root = sys.argv[1], sys.argv[2]
shutil.rmtree(out_root, ignore_errors=True)

def too_new(dirname):
    m = re.search(r'-v(\d+)(?:$|-)', dirname)
    return m is not None and int(m.group(1)) >= 30

LSTAR_ATTR = re.compile(r'\s+android:lStar="[^"]*"')
macros = {}
libs = []
for name in sorted(os.listdir(src_root)):
    res = os.path.join(src_root, name, 'res')
    if not os.path.isdir(res):
        continue
    libs.append((name, res))
    for d in os.listdir(res):
        if d.startswith('values') and not too_new(d):
            for f in os.listdir(os.path.join(res, d)):
                text = open(os.path.join(res, d, f), encoding='utf-8').read()
                for m in re.finditer(r'<macro name="([^"]+)">(.*?)</macro>', text, re.S):
                    macros[m.group(1)] = m.group(2).strip()

def inline_macros(text):
    for _ in range(5):
        new = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros.get(m.group(1), m.group(0)), text)
        if new == text:
            break
        text = new
    return text

def fix_styleables(text):
    def fix_block(block):
        seen = set()
        def attr(m):
            tag = m.group(0)
            nm = re.search(r'name="([^"]+)"', tag).group(1)
            if nm.startswith('android:'):
                if nm in seen:
                    return ''
                seen.add(nm)
                if nm == 'android:lStar':
                    return ''
                tag = re.sub(r'\s+format="[^"]*"', '', tag)
            return tag
        return re.sub(r'<attr\b[^>]*?/>|<attr\b[^>]*?>.*?</attr>', attr, block, flags=re.S)
    return re.sub(r'<declare-styleable\b.*?</declare-styleable>', lambda m: fix_block(m.group(0)), text, flags=re.S)

for name, res in libs:
    for d in os.listdir(res):
        if too_new(d):
            continue
        src_dir = os.path.join(res, d)
        dst_dir = os.path.join(out_root, name, 'res', d)
        os.makedirs(dst_dir, exist_ok=True)
        for f in os.listdir(src_dir):
            src = os.path.join(src_dir, f)
            if not f.endswith('.xml'):
                shutil.copyfile(src, os.path.join(dst_dir, f))
                continue
            text = open(src, encoding='utf-8').read()
            if d.startswith('values'):
                text = re.sub(r'<macro name="[^"]+">.*?</macro>\s*', '', text, flags=re.S)
                text = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
                text = re.sub(r'<id\s+name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', text)
                text = re.sub(r'<dimen\s+name="([^"]+)">([^<]*%)</dimen>', r'<item type="dimen" name="\1">\2</item>', text)
                text = fix_styleables(text)
            else:
                text = re.sub(r'"@id/', '"@+id/', text)
            text = LSTAR_ATTR.sub('', text)
            text = inline_macros(text)
            open(os.path.join(dst_dir, f), 'w', encoding='utf-8').write(text)
