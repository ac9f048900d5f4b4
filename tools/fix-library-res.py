"""Rewrites unpacked library resources into forms that Debian's aapt (10.0.0) reads."""
import glob, re, sys

root = sys.argv[1]
values = glob.glob(f'{root}/*/res/values*/*.xml')
macros = {}
for path in values:
    for name, body in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', open(path, encoding='utf-8').read()):
        macros[name] = body.strip()
for path in values:
    text = open(path, encoding='utf-8').read()
    new = re.sub(r'<id name=("[^"]+")\s*/>', r'<item type="id" name=\1/>', text)
    new = re.sub(r'<macro name="[^"]+">[^<]*</macro>', '', new)
    new = re.sub(r'<attr format="[^"]*" (name="android:[^"]+")', r'<attr \1', new)
    new = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r'\1', new)
    new = re.sub(r'<dimen name=("[^"]+")>([^<]*%)</dimen>', r'<item type="dimen" format="fraction" name=\1>\2</item>', new)
    if new != text:
        open(path, 'w', encoding='utf-8').write(new)
for path in glob.glob(f'{root}/*/res/*/*.xml'):
    text = open(path, encoding='utf-8').read()
    new = re.sub(r'@macro/([\w.]+)', lambda m: macros[m.group(1)], text)
    if '/layout' in path:
        new = new.replace('"@id/', '"@+id/')
    if new != text:
        open(path, 'w', encoding='utf-8').write(new)
