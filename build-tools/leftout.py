#!/usr/bin/env python3
"""Rewrites left-out.txt: compiles, and leaves out every source file that the compilers reject, until
the build passes. `python3 build-tools/leftout.py` (a full run starts from the current list; with
--retry it first tries every listed file again). Extra arguments go to Maven."""
import re, subprocess, sys

LIST = 'left-out.txt'
SEL = 'target/selected-sources/'
ERR = re.compile(r'^(?:\[ERROR\] |e: )(?:file://)?/\S*?/selected-sources/(\S+?\.(?:kt|java))[:\[]', re.M)


def read():
    with open(LIST) as f:
        return [l.strip() for l in f if l.strip() and not l.startswith('#')]


def write(paths):
    with open(LIST, 'w') as f:
        f.write('# source files the build leaves out because they do not compile yet (README.md)\n')
        f.writelines(p + '\n' for p in sorted(set(paths)))


def root_of(rel):
    for root in ('src/main/java/', 'stubs/java/'):
        try:
            open(root + rel).close()
            return root + rel
        except OSError:
            pass
    raise SystemExit('no source for ' + rel)


def main():
    args = [a for a in sys.argv[1:] if a != '--retry']
    listed = [] if '--retry' in sys.argv else read()
    write(listed)
    for round_ in range(1, 40):
        out = subprocess.run(['mvn', '-B', '-o', 'compile'] + args, capture_output=True, text=True).stdout
        bad = {root_of(m) for m in ERR.findall(out)}
        print(f'round {round_}: {len(bad)} files rejected', flush=True)
        if not bad:
            if 'BUILD SUCCESS' not in out:
                print(out[-4000:])
                raise SystemExit(1)
            return
        listed += bad
        write(listed)


main()
