cards:
/ \ / \
warp:
a a b b
b b a a
a # b b
b a b a
