cards:
/ \
warp:
B W
B W
B W
B W
B W
B W
B W
B W
W B
