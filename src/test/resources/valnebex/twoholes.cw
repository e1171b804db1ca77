cards:
/ \
warp:
B W
W B
