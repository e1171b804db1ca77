title: "no cards"
warp:
a a
