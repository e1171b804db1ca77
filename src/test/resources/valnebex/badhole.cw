cards:
/ \
warp:
B v
W B
B W
W B
weaving:
4 / B \ W
