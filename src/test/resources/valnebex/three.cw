// three holes, so a flip mirrors the two holes beside the top one
title: "Three"
cards:
/ \
warp:
B W
z e
o t
weaving:
0 / B \ W
