#!/usr/bin/env python3
"""Writes the five track files src/main/resources/gameplay/track<N>.bin, read by World.load and Settings.load.

All numbers are big-endian ints. World: track number; segments (length, turn of the road's slope over
it in 1/4096, height at its end); the stock pieces of TrackPiece.create (type, x, height above the road,
offset across); the named pieces of TrackPiece.readFromStream (name, x, offset, width, height, height
above the road, kind, mirrored). Settings: laps. Lengths are world units; the road is 300 wide.
"""
import os
import struct

S, L, R = 0, -6144, 6144  # straight, left curve, right curve
TRACKS = [
    [(1400, S, 0), (1200, R, 0), (800, S, 0), (1500, S, 250), (1500, S, 0), (1200, L, 0), (1000, S, 0), (900, L, 0), (900, R, 0), (800, S, 0)],
    [(1600, S, 0), (1000, L, 0), (1200, S, 200), (1000, R, 200), (1300, S, 0), (1000, R, 0), (800, S, 0), (1000, L, 0), (1000, S, 0)],
    [(1200, S, 0), (800, R, 0), (800, L, 0), (1400, S, 300), (1400, S, 0), (900, L, 0), (700, S, 0), (900, R, 0), (1200, S, 0)],
    [(1500, S, 0), (700, R, 0), (1000, S, 0), (700, R, 0), (1500, S, 150), (1200, S, 0), (700, L, 0), (1000, S, 0), (700, L, 0), (900, S, 0)],
    [(1300, S, 0), (1000, L, 120), (1000, R, 280), (1200, S, 0), (900, R, 0), (900, L, 0), (1100, S, 200), (1100, S, 0), (900, S, 0)],
]
LAPS = 2


def build(number, segments):
    stock, named = [], []
    stock += [(2, 0, 0, -190), (3, 0, 0, 190), (0, 400, 0, -190), (1, 400, 0, 190)]
    length = sum(s[0] for s in segments)
    for x in range(600, length - 200, 500):
        stock += [(4, x, 0, -215), (5, x, 0, 215)]
    position = 0
    for i, (seg_length, turn, _) in enumerate(segments):
        if turn:
            # a sign on the outside of the curve ahead
            stock.append((6 if turn > 0 else 7, max(500, position - 300), 0, -260 if turn > 0 else 260))
        elif seg_length >= 1200:
            for j, x in enumerate(range(position + 250, position + seg_length - 200, 450)):
                kind = 8 + 2 * ((i + j) % 3)
                stock.append((kind + (j % 2), x, 0, 400 if j % 2 else -400))
        position += seg_length
    stock.append((14, length // 2, 0, 300))
    for j, x in enumerate(range(350, length - 300, 700)):
        name = 'gameplay/tree.png' if j % 3 else 'gameplay/rock.png'
        size = (60, 120) if j % 3 else (80, 50)
        named.append((name, x + 120, -330 if j % 2 else 330, size[0], size[1], 0, 0, j % 2))
    out = struct.pack('>ii', number, len(segments))
    for seg in segments:
        out += struct.pack('>iii', *seg)
    out += struct.pack('>ii', len(stock), len(named))
    for piece in stock:
        out += struct.pack('>iiii', *piece)
    for name, *values in named:
        out += struct.pack('>i', len(name)) + name.encode('ascii') + struct.pack('>iiiiiii', *values)
    return out + struct.pack('>i', LAPS)


if __name__ == '__main__':
    folder = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..', 'src', 'main', 'resources', 'gameplay')
    for number, segments in enumerate(TRACKS):
        assert sum(s[1] for s in segments) == 0, 'the road must come round to its start heading'
        with open(os.path.join(folder, 'track%d.bin' % (number + 1)), 'wb') as f:
            f.write(build(number, segments))
