#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml: every resource defined under src/main/res whose name one
of the code's id tables (com.obtanex.resources.*, com.obtanex.quameeting.DrawableRes and
StringResourceIds) or tools/pins.txt gives keeps that number. Run it after adding resources."""
import os, re

ROOT = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..')
RES = os.path.join(ROOT, 'src/main/res')
JAVA = os.path.join(ROOT, 'src/main/java/com/obtanex')
TYPES = {0x01: 'attr', 0x02: 'drawable', 0x03: 'layout', 0x04: 'anim', 0x06: 'raw', 0x08: 'id', 0x09: 'bool', 0x0c: 'string'}
CONST = re.compile(r'(?:static\s+public|public\s+static)\s+final\s+int\s+(\w+)\s*=\s*(\d+)\s*;')

def tables():
	pins = {}
	files = [os.path.join(JAVA, 'resources', f) for f in os.listdir(os.path.join(JAVA, 'resources'))]
	files += [os.path.join(JAVA, 'quameeting', f) for f in ('DrawableRes.java', 'StringResourceIds.java')]
	for path in files:
		for name, num in CONST.findall(open(path, encoding='utf-8').read()):
			num = int(num)
			kind = TYPES.get((num >> 16) & 0xff)
			if kind and num >> 24 == 0x7f:
				pins.setdefault((kind, name), num)
	extra = os.path.join(ROOT, 'tools/pins.txt')
	if os.path.exists(extra):
		for line in open(extra, encoding='utf-8'):
			parts = line.split()
			if len(parts) == 3 and not line.startswith('#'):
				pins[(parts[0], parts[1])] = int(parts[2], 0)
	return pins

def defined():
	found = set()
	for d in os.listdir(RES):
		kind = d.split('-')[0]
		for f in os.listdir(os.path.join(RES, d)):
			path = os.path.join(RES, d, f)
			if kind == 'values':
				if f == 'public.xml':
					continue
				text = open(path, encoding='utf-8').read()
				for tag, name in re.findall(r'<(string|bool|color|dimen|style|array|string-array|integer-array|declare-styleable|attr)\s[^>]*?name="([^"]+)"', text):
					tag = {'string-array': 'array', 'integer-array': 'array'}.get(tag, tag)
					found.add((tag, name))
				for name in re.findall(r'<item\s+type="id"\s+name="([^"]+)"', text):
					found.add(('id', name))
			else:
				found.add((kind, f.split('.')[0]))
				if f.endswith('.xml'):
					for name in re.findall(r'@\+id/(\w+)', open(path, encoding='utf-8').read()):
						found.add(('id', name))
	return found

def main():
	pins, have = tables(), defined()
	lines = ['<?xml version="1.0" encoding="utf-8"?>', '<!-- Written by tools/pinres.py: ids that the code names by number. -->', '<resources>']
	ids = []
	for (kind, name), num in sorted(pins.items(), key=lambda e: e[1]):
		if (kind, name) in have:
			lines.append('    <public type="%s" name="%s" id="0x%08x"/>' % (kind, name, num))
			if kind == 'id':
				ids.append(name)
	lines.append('</resources>')
	open(os.path.join(RES, 'values/public.xml'), 'w', encoding='utf-8').write('\n'.join(lines) + '\n')
	idx = ['<?xml version="1.0" encoding="utf-8"?>', '<resources>'] + ['    <item type="id" name="%s"/>' % n for n in ids] + ['</resources>']
	open(os.path.join(RES, 'values/ids_pinned.xml'), 'w', encoding='utf-8').write('\n'.join(idx) + '\n')

main()
