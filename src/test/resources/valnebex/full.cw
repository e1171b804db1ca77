// a small band
version: "CW 1.0"
title: "My band"
yarns:
a "red" 255 0 0
b "" 0 0 255 1
cards:
/ \ / \
weft: a
warp:
a a b b
b b a a
a b a b
b a b a
weaving:
0 / a \ b / a \ b
1 / b \ b / a \ a
