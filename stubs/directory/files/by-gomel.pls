[playlist]
NumberOfEntries=1
File1={host}/stream/by-gomel
Title1=Gomel FM
